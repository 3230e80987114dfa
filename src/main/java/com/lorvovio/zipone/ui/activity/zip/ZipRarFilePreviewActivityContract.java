/*
 * Contract for browsing an archive: the presenter lists folder contents, opens or extracts
 * entries, and asks the view for a password through openFileWithPassWord when one is needed.
 */
package com.lorvovio.zipone.ui.activity.zip;

import android.os.Bundle;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface ZipRarFilePreviewActivityContract {
  interface View extends BaseView {
    void showFileInfo(List<FileModel> fileInfo);

    void openFileWithPassWord(String filePath);

    void showTitle(String title);

    void decompressionFileEnd();

    void isFinish();
  }

  interface Presenter extends BasePresenter {
    void init(Bundle extras);

    void openFileToPreview(FileModel fileModel);

    void goBack();

    void openFileWithPassWord(String filePath, String passWord);

    /**
     * True when the archive needs a password before its entries can be opened.
     */
    boolean checkNeedPassword();

    void decompressionFiles(List<FileModel> selectFiles);

    /**
     * The single-argument overload passes an empty password.
     */
    void decompressionFiles(List<FileModel> selectFiles, String passWord);
  }
}
