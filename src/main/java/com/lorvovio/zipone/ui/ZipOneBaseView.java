/*
 * Callbacks a view receives after ZipOneBasePresenter deletes or renames a FileModel.
 */
package com.lorvovio.zipone.ui;

import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.viterbi.common.base.BaseView;

public interface ZipOneBaseView extends BaseView {
    void deleteFileFinsh(FileModel file);

    void renameFileSuccess(FileModel file);
}
