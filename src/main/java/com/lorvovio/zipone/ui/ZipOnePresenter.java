/*
 * Delete and rename operations on a FileModel, implemented in ZipOneBasePresenter.
 */
package com.lorvovio.zipone.ui;

import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.viterbi.common.base.BasePresenter;

public interface ZipOnePresenter extends BasePresenter {
    void deleteFile(FileModel selectModel);

    void renameFileName(FileModel selectModel, String newName);
}
