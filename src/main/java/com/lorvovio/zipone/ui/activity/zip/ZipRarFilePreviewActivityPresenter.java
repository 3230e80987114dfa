/*
 * Browses a ZIP or RAR archive, chosen by a "rar" suffix, as a folder tree built from a flat list
 * of entry paths. init loads that list on an IO thread and then shows the top level; showDir
 * filters it to one folder's direct children, and goBack strips the last segment of currentDir.
 * Opening a file extracts only that entry into the temp folder and opens it there. Decompressing
 * the selected entries goes through the temp folder, then copies the result into a new folder
 * under the unzip directory.
 */
package com.lorvovio.zipone.ui.activity.zip;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.manager.UnRarManager;
import com.lorvovio.zipone.manager.UnZipManager;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileOpen;
import com.lorvovio.zipone.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ZipRarFilePreviewActivityPresenter
    extends BaseCommonPresenter<ZipRarFilePreviewActivityContract.View>
    implements ZipRarFilePreviewActivityContract.Presenter {
  // 压缩包路径
  private String archivePath;
  // 压缩包内全部条目, 文件夹以 / 结尾
  private List<String> entries = new ArrayList<>();
  // 当前显示的压缩包内文件夹, "" 为顶层
  private String currentDir = "";

  public ZipRarFilePreviewActivityPresenter(ZipRarFilePreviewActivityContract.View view) {
    super(view);
  }

  @Override
  public void init(Bundle extras) {
    archivePath = extras.getString("zipRarFilePath");
    view.showTitle(new File(archivePath).getName());
    runInBackground(
        () -> {
          // If listing throws, entries keeps its empty start value and the top level shows no
          // items.
          entries = isRar()
              ? UnRarManager.getInstance().listEntries(archivePath)
              : UnZipManager.getInstance().listEntries(archivePath);
          return true;
        },
        ok -> {
          if (!ok) {
            ToastUtils.showShort("打开压缩包失败");
          }
          showDir("");
        });
  }

  @Override
  public void openFileToPreview(FileModel fileModel) {
    if (fileModel.isDir) {
      showDir(fileModel.filePath);
    } else if (checkNeedPassword()) {
      view.openFileWithPassWord(fileModel.filePath);
    } else {
      openFileWithPassWord(fileModel.filePath, "");
    }
  }

  @Override
  public void goBack() {
    if (currentDir.isEmpty()) {
      view.isFinish();
    } else {
      // Drops the trailing '/' and then cuts after the previous one: "a/b/" becomes "a/", and "a/"
      // becomes the top level "".
      String dir = currentDir.substring(0, currentDir.length() - 1);
      showDir(dir.substring(0, dir.lastIndexOf('/') + 1));
    }
  }

  @Override
  public void openFileWithPassWord(String filePath, String passWord) {
    // 解压到临时目录后打开
    String tempDir = App.getApp().get_temp_dir();
    runInBackground(
        () -> {
          extract(tempDir, passWord, Collections.singletonList(filePath));
          return true;
        },
        ok -> {
          if (ok) {
            // Entry paths use '/', so the opened path is the temp folder plus the entry's relative
            // path as extracted.
            FileOpen.openFile(App.getApp(), tempDir + File.separator + filePath);
          } else {
            ToastUtils.showShort("解压失败");
          }
        });
  }

  @Override
  public boolean checkNeedPassword() {
    return isRar()
        ? UnRarManager.getInstance().checkRarFileHasPassword(new File(archivePath))
        : UnZipManager.getInstance().checkZipFileHasPassword(archivePath);
  }

  @Override
  public void decompressionFiles(List<FileModel> selectFiles) {
    decompressionFiles(selectFiles, "");
  }

  @Override
  public void decompressionFiles(List<FileModel> selectFiles, String passWord) {
    String dirName = FileUtils.getFileNameWithOutSuffix(archivePath);
    List<String> paths = new ArrayList<>();
    for (FileModel model : selectFiles) {
      paths.add(model.filePath);
    }
    view.showLoadingDialog();
    runInBackground(
        () -> {
          //先解压到临时目录
          String targetDir = FileUtils.createDirWithoutExist(App.getApp().get_temp_dir(), dirName, 0);
          extract(targetDir, passWord, paths);
          String decDir = FileUtils.createDirWithoutExist(App.getApp().get_unzip_dir(), dirName, 0);
          // The unzip folder is created and filled only after extraction into the temp folder
          // succeeds, so a failed extraction throws before touching it.
          FileManager.getInstance().copyFolder(targetDir, decDir);
          return true;
        },
        ok -> {
          view.hideLoading();
          ToastUtils.showShort(ok ? "解压完成" : "解压失败");
          view.decompressionFileEnd();
        });
  }

  private boolean isRar() {
    // The comparison is exact, so RAR handling needs getFileSuffix to return lower-case "rar";
    // anything else is treated as ZIP.
    return "rar".equals(FileUtils.getFileSuffix(archivePath));
  }

  private void extract(String targetDir, String passWord, List<String> paths) throws Exception {
    if (isRar()) {
      UnRarManager.getInstance().extractEntries(archivePath, targetDir, passWord, paths);
    } else {
      UnZipManager.getInstance().extractEntries(archivePath, targetDir, passWord, paths);
    }
  }

  // 显示压缩包内一个文件夹的直接子项
  private void showDir(String dir) {
    currentDir = dir;
    List<FileModel> list = new ArrayList<>();
    for (String entry : entries) {
      // Math.min keeps substring in range when an entry is shorter than dir; such entries fail
      // startsWith below anyway.
      String rest = entry.substring(Math.min(dir.length(), entry.length()));
      int slash = rest.indexOf('/');
      // Only direct children are kept: with dir "", "a/" is a folder and "c.zip" a file, but
      // "a/b.txt" is skipped because its '/' is not last. With dir "a/", "a/" itself is skipped
      // because rest is empty.
      if (!entry.startsWith(dir) || rest.isEmpty() || (slash >= 0 && slash < rest.length() - 1)) {
        continue;
      }
      FileModel model = new FileModel();
      model.isDir = slash >= 0;
      model.fileName = model.isDir ? rest.substring(0, slash) : rest;
      model.filePath = entry;
      model.suffix = model.isDir ? "" : FileUtils.getFileSuffix(rest);
      list.add(model);
    }
    Collections.sort(list, new FileSortHelper().getComparator());
    view.showFileInfo(list);
  }

  // 后台执行, 失败时结果为 false
  private void runInBackground(Callable<Boolean> work, Consumer<Boolean> done) {
    // Any exception from work becomes false instead of an error, so done only ever receives true
    // or false, on the main thread.
    Observable.fromCallable(work)
        .onErrorReturnItem(false)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(done);
  }
}
