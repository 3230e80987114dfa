/*
 * Navigates folders under the app's unzip directory, starting and stopping at that root. On
 * confirm, it moves or copies the files received in the extras into the folder on screen. init
 * must run first, since it sets the root and current path that goBack and confirm compare against.
 * Each folder change lists only subfolders, sorted folders-first by name.
 */
package com.lorvovio.zipone.ui.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileDirSelectActivityPresenter extends BaseCommonPresenter<FileDirSelectActivityContract.View>
        implements FileDirSelectActivityContract.Presenter {

    // 起始路径: 解压目录
    private String rootFilePath;
    // 当前路径
    private String strCurrectPath;
    private List<FileModel> selectFiles = new ArrayList<>();
    private boolean isMove;

    public FileDirSelectActivityPresenter(FileDirSelectActivityContract.View view) {
        super(view);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void init(Bundle extras) {
        if (extras != null) {
            // Without extras, the selection stays empty and copy mode is used.
            selectFiles = (List<FileModel>) extras.getSerializable(FileDirSelectActivity.selectFilesKey);
            isMove = extras.getBoolean(FileDirSelectActivity.isMove, false);
        }
        rootFilePath = App.getApp().get_unzip_dir();
        openDir(rootFilePath);
    }

    @Override
    public void openDir(String filePath) {
        strCurrectPath = filePath;
        view.showTitle(new File(filePath).getName());
        List<FileModel> dirs = FileManager.filterFileWith(filePath, File::isDirectory);
        Collections.sort(dirs, new FileSortHelper().getComparator());
        view.showFileInfo(dirs);
    }

    @Override
    public void goBack() {
        if (strCurrectPath.equals(rootFilePath)) {
            view.isFinish();
        } else {
            // Below the root, this walks one level up through the parent path.
            openDir(FileUtils.getFileParentDir(strCurrectPath));
        }
    }

    @Override
    public void confirm() {
        for (FileModel model : selectFiles) {
            // 不能放进所选文件夹自身或其子文件夹
            if ((strCurrectPath + File.separator).startsWith(model.filePath + File.separator)) {
                ToastUtils.showShort("不能选择所选文件夹或其子文件夹");
                return;
            }
        }
        for (FileModel model : selectFiles) {
            File source = new File(model.filePath);
            // The target path is chosen by getFileNameWithExist from the current folder and the
            // source name.
            String target = FileUtils.getFileNameWithExist(strCurrectPath, source.getName(), model.isDir, 0);
            try {
                if (model.isDir) {
                    FileManager.getInstance().copyFolder(model.filePath, target);
                } else {
                    FileManager.copyFile(source, target);
                }
            } catch (RuntimeException e) {
                // 复制失败: 删掉复制了一半的文件, 源文件不动
                FileUtils.deleteFileDir(target);
                ToastUtils.showShort(isMove ? "移动失败" : "复制失败");
                return;
            }
            if (isMove) {
                // A move deletes each source only after its own copy succeeded; items handled
                // before a failure stay moved or copied.
                FileUtils.deleteFileDir(model.filePath);
            }
        }
        ToastUtils.showShort(isMove ? "移动成功" : "复制成功");
        view.isFinish();
    }
}
