/*
 * MVP contract for the local file browser. The presenter owns the current folder and the file
 * operations, and the view shows listings, leaves edit mode and opens archives.
 */
package com.lorvovio.zipone.ui.activity.local;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface LocalFileActivityContract {
    interface Presenter extends BasePresenter {
        boolean isRootDir();
        void openDir(String path);
        void previewFileInfo(FileModel fileModel);
        void fowardFilePath();
        void createFileDir(String fileDirName);
        /**
         * Returns whether deletion completed; the activity shown ignores this value.
         */
        boolean deleteFileDir(List<FileModel> fileModelList);
        /**
         * zipName is the full output file name, including its extension.
         */
        void compressFile(List<FileModel> compressFileList,String zipName);
        void init();
    }

    interface View extends BaseView {
        void showFileDir(String path,boolean isRootDir);
        void showFileInfo(List<FileModel> fileInfo);
        boolean checkPermission();
        void operatorFinish();
        void openZipFile(FileModel fileModel);
        List<FileModel> getSelectFileOrDir();

    }
}
