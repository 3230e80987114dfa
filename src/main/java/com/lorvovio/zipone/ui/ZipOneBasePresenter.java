/*
 * Shared delete and rename for file list presenters: each does the file system work through
 * FileUtils or File, shows a toast, and reports the FileModel back to the view on success.
 */
package com.lorvovio.zipone.ui;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.util.FileUtils;
import com.viterbi.common.base.BaseCommonPresenter;

import java.io.File;

/**
 * 删除和重命名的公共实现
 */
public class ZipOneBasePresenter<V extends ZipOneBaseView> extends BaseCommonPresenter<V> implements ZipOnePresenter {

    public ZipOneBasePresenter(V view) {
        super(view);
    }

    @Override
    public void deleteFile(FileModel selectModel) {
        FileUtils.deleteFileDir(selectModel.filePath);
        ToastUtils.showShort("删除成功");
        view.deleteFileFinsh(selectModel);
    }

    @Override
    public void renameFileName(FileModel selectModel, String newName) {
        // 文件保留原后缀, 文件夹没有后缀
        String suffix = FileUtils.getFileSuffix(selectModel.filePath);
        // Renaming "photo.jpg" to "cat" gives "cat.jpg"; a folder, or a file with no suffix, takes
        // newName as is.
        String name = selectModel.isDir || suffix.isEmpty() ? newName : newName + "." + suffix;
        File target = new File(FileUtils.getFileParentDir(selectModel.filePath), name);
        // On a name clash or a failed renameTo, the model is left unchanged and the view is not
        // notified.
        if (target.exists()) {
            ToastUtils.showShort("已存在相同名称");
            return;
        }
        if (!new File(selectModel.filePath).renameTo(target)) {
            ToastUtils.showShort("重命名失败");
            return;
        }
        selectModel.fileName = name;
        selectModel.filePath = target.getPath();
        selectModel.suffix = selectModel.isDir ? "" : suffix;
        view.renameFileSuccess(selectModel);
    }
}
