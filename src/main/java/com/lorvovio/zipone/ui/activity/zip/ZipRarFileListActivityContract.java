/*
 * Contract between the archive list screen and its presenter: the presenter loads files with init
 * and extracts one with decFileWithPassWord, and the view receives the loaded list through
 * showFileInfo.
 */
package com.lorvovio.zipone.ui.activity.zip;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.List;

public interface ZipRarFileListActivityContract {
  interface View extends BaseView {
    void showFileInfo(List<FileModel> files);
  }

  interface Presenter extends BasePresenter {
    void init();

    void decFileWithPassWord(FileModel fileModel, String passWord);
  }
}
