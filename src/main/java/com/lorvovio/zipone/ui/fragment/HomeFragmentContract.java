/*
 * Defines the two sides of the home screen. The presenter loads and changes files. The view shows
 * the list, opens the rename, delete and password dialogs, and hears the results. The two call
 * into each other: a sheet choice goes to the presenter, the presenter asks the view for a dialog,
 * and the dialog calls the presenter again.
 */
package com.lorvovio.zipone.ui.fragment;

import android.content.Context;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface HomeFragmentContract {
    interface Presenter extends BasePresenter {
        void getFileInfo(Context context);

        void bottomSheetClickWith(String text, FileModel selectModel);

        void deleteFile(FileModel selectModel);

        void renameFileName(FileModel selectModel, String newName);

        void decFileWithPassWord(FileModel selectModel, String passWord);

    }
    interface View extends BaseView {
        /**
         * Receives the sorted archive list, which may be empty.
         */
        void showFileInfo(List<FileModel> list);

        void deleteFileWithConfirmDialog(FileModel selectModel);

        void renameFileWithInputDialog(FileModel selectModel);

        void decompressionFileWitPassWordDialog(FileModel selectModel);

        /**
         * Called after deletion counts as done, so the row can be removed.
         */
        void deleteFileFinsh(FileModel selectModel);

        void renameFileSuccess(FileModel newFileModel);
    };
};
