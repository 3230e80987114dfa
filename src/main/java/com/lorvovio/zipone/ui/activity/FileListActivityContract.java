/*
 * Declares the calls between the file list screen and its presenter: the presenter is told to
 * load, navigate and move entries, and the view is told to show a title, show a listing, drop a
 * moved entry or finish.
 */
package com.lorvovio.zipone.ui.activity;

import android.os.Bundle;

import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.ZipOneBaseView;
import com.lorvovio.zipone.ui.ZipOnePresenter;

import java.util.List;

public interface FileListActivityContract {

    interface View extends ZipOneBaseView {
        void isFinish();
        void showTitle(String title);

        void showFileInfo(List<FileModel> files);
        void moveFinish(FileModel file);



    }

    interface Presenter extends ZipOnePresenter {
        void init(Bundle data);
        void openDir(String  filePath);

        void moveFileDoPrefixDir(FileModel selectModel);



        void goBack();
    }
}
