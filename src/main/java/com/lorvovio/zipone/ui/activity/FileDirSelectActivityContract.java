/*
 * Contract between the folder picker screen and its presenter: the presenter tells the view which
 * title and folders to show and when to finish.
 */
package com.lorvovio.zipone.ui.activity;

import android.os.Bundle;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface FileDirSelectActivityContract {

    interface View extends BaseView {
        void isFinish();

        void showTitle(String title);

        void showFileInfo(List<FileModel> files);
    }

    interface Presenter extends BasePresenter {
        void init(Bundle data);

        void openDir(String filePath);

        void goBack();

        /** 把选择的文件移动或复制到当前文件夹 */
        void confirm();
    }
}
