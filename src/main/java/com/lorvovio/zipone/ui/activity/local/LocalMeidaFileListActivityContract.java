/*
 * Defines the two sides of the local media screen. The presenter calls the View methods to render
 * the list and title, to report that a compress or delete has finished, and to read the current
 * selection. The activity calls the Presenter methods to load, delete and compress. deleteFinish
 * receives only the models that were actually removed.
 */
package com.lorvovio.zipone.ui.activity.local;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface LocalMeidaFileListActivityContract  {
    interface View extends BaseView {
        void showFileInfo(List<FileModel> fileInfo);

        void showTitleWithType(FileCategoryType type);

        List<FileModel> getSelectFileOrDir();

        void compressFinish();

        void deleteFinish(@Nullable List<FileModel> deleteModels);
    }

    interface Presenter extends BasePresenter {
        void init(Context context, Bundle extras);

        void deleteFiles();

        void compressFile(List<FileModel> selects, String fileName);
    }
}
