/*
 * Loads archive files and extracts them off the main thread with RxJava, then reports back to the
 * list screen. init fetches files of type 4 from FileManager, sorts them and passes them to
 * showFileInfo on the main thread. decFileWithPassWord shows a loading dialog and extracts into a
 * per-file folder under the temp directory. It then copies that folder to a folder of the same
 * name under the unzip directory and shows a toast with the outcome.
 */
package com.lorvovio.zipone.ui.activity.zip;

import com.blankj.utilcode.util.ToastUtils;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.manager.UnRarManager;
import com.lorvovio.zipone.manager.UnZipManager;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZipRarFileListActivityPresenter
    extends BaseCommonPresenter<ZipRarFileListActivityContract.View>
    implements ZipRarFileListActivityContract.Presenter {
  private FileModel fileModel;
  private String currectPath;
  private int splitIndex = 1;
  private List<FileModel> zipOrRarFileModelList = new ArrayList<>();

  public ZipRarFileListActivityPresenter(ZipRarFileListActivityContract.View view) {
    super(view);
  }

  @Override
  public void init() {
    Observable<List<FileModel>> observable =
        Observable.just(1)
            .map(
                t -> {
                  List<FileModel> files = FileManager.getInstance().getFilesByType(4);
                  if (files != null) {
                    // Sorting is skipped when the lookup returns null.
                    Collections.sort(files, new FileSortHelper().getComparator());
                  }
                  return files;
                });

    Observer<List<FileModel>> observer =
        new Observer<List<FileModel>>() {
          @Override
          public void onSubscribe(Disposable d) {}

          @Override
          public void onNext(List<FileModel> files) {
            view.showFileInfo(files);
          }

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onComplete() {}
        };
    // Loading runs on the io scheduler and the result is delivered on the main thread, where the
    // view can be updated.
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
  }

  @Override
  public void decFileWithPassWord(FileModel fileModel, String passWord) {
    // The file name without its suffix names both output folders; for example "/x/a.zip" gives
    // "a".
    String fileName = FileUtils.getFileNameWithOutSuffix(fileModel.filePath);
    // The loading dialog is shown before subscribing, and onComplete or onError hides it.
    view.showLoadingDialog();
    Observable<Boolean> observable =
        Observable.just(1)
            .map(
                t -> {
                  String cachePath =
                      FileUtils.createDirWithoutExist(App.getApp().get_temp_dir(), fileName, 0);
                  // Any exception from either extractor emits false, so the copy step is skipped
                  // and the failure toast is shown.
                  try {
                    if ("rar".equals(FileUtils.getFileSuffix(fileModel.filePath))) {
                      UnRarManager.getInstance()
                          .unRarAllFile(fileModel.filePath, cachePath, passWord);
                    } else {
                      UnZipManager.getInstance()
                          .unZipAllFile(fileModel.filePath, cachePath, passWord);
                    }
                  } catch (Exception e) {
                    return false;
                  }

                  String currentDirpath =
                      FileUtils.createDirWithoutExist(App.getApp().get_unzip_dir(), fileName, 0);
                  // The copy runs only after extraction succeeds; exceptions from it are not
                  // caught here and reach onError.
                  FileManager.getInstance().copyFolder(cachePath, currentDirpath);
                  return true;
                });
    Observer<Boolean> observer =
        new Observer<Boolean>() {
          @Override
          public void onSubscribe(Disposable d) {}

          @Override
          public void onNext(Boolean isSuccess) {
            // false means extraction threw; onComplete still follows and hides the loading dialog.
            if (isSuccess) {
              ToastUtils.showShort("解压完成");
            } else {
              ToastUtils.showShort("解压失败");
            }
          }

          @Override
          public void onError(Throwable e) {
            // The loading dialog is hidden here too, because onComplete does not run after an
            // error.
            view.hideLoading();
            ToastUtils.showShort("解压失败");
          }

          @Override
          public void onComplete() {
            view.hideLoading();
          }
        };
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
  }
}
