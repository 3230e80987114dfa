/*
 * Declares the view and presenter pair for the unzip-directory list. The presenter loads entries
 * and creates folders, and the view receives either the whole list or one new folder.
 */
package com.lorvovio.zipone.ui.fragment;

import android.content.Context;

import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.ZipOneBaseView;
import com.lorvovio.zipone.ui.ZipOnePresenter;

import java.util.List;

public interface SecondFragmentContract {
    interface View extends ZipOneBaseView {

        public void showFileInfo(List <FileModel> list);

        public void createDirSuccess(FileModel fileModel);

    }

    interface Presenter extends ZipOnePresenter {
        /**
         * 初始化数据
         */
        public void init(Context context);


        void createFileDir(String dirName);

    }
}
