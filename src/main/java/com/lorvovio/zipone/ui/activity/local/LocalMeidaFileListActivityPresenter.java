/*
 * Loads the device's videos or pictures for the category given in the extras, sorts them, and
 * deletes or zips a selection for the activity. Loading and compression run on an RxJava io thread
 * and report back on the main thread. Deletion runs synchronously on the calling thread. init sets
 * type and creates categoryHelper, so it must run before the list can appear. On delete the
 * presenter asks the view for the selection; on compress it receives the selection as an argument.
 */
package com.lorvovio.zipone.ui.activity.local;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.unzip.andy.library.MyZipFile;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.file_explorer.FileCategoryHelper;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class LocalMeidaFileListActivityPresenter extends BaseCommonPresenter<LocalMeidaFileListActivityContract.View>
        implements LocalMeidaFileListActivityContract.Presenter {

    private String TAG = LocalMeidaFileListActivityPresenter.class.getSimpleName();
    /**
     * The default All matches neither branch in init's loader, so nothing loads unless the extras
     * give Video or Picture.
     */
    private FileCategoryType type = FileCategoryType.All;
    private FileCategoryHelper categoryHelper;
    private FileSortHelper sortHelper;

    public LocalMeidaFileListActivityPresenter(@NonNull LocalMeidaFileListActivityContract.View baseView) {
        super(baseView);
        sortHelper = new FileSortHelper();
    }

    @Override
    public void compressFile(List<FileModel> selects, String fileName) {
        // The archive is first built under the temp directory with a random name, and only a
        // finished archive is copied into the zip directory under the user's chosen name.
        String distFile = App.getApp().get_temp_dir() + File.separator + FileUtils.getMyUUID() + ".zip";
        try {
            // Only the code in this try block that runs before subscribe can reach the catch
            // below; failures inside the io callback go to onError instead. If the catch is
            // reached, no loading dialog has been shown yet.
            final MyZipFile zipFileHandler = new MyZipFile(distFile);
            final ArrayList<File> fileSources = new ArrayList<>();
            for (FileModel model : selects) {
                fileSources.add(new File(model.filePath));
            }
            // Shown before the work starts; every terminal callback below calls hideLoading.
            view.showLoadingDialog();

            // just(1) only exists to run the block once on the io scheduler.
            Observable.just(1).doOnNext(new Consumer<Integer>() { 
                @Override
                public void accept(Integer integer) throws Exception {
                    // Build the archive in the temp dir, then copy it into the zip dir
                    zipFileHandler.setRunInThread(false);
                    zipFileHandler.createZipFile(fileSources, new ZipParameters());

                    String zipFilePath = App.getApp().get_zip_dir() + File.separator + fileName;
                    // The copy runs only after createZipFile returns without throwing, and the
                    // temp file is removed once it has been copied.
                    FileManager.copyFile(new File(distFile), zipFilePath);
                    FileUtils.deleteFileDir(distFile);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Integer integer) {
                    view.hideLoading();
                    ToastUtils.showShort("压缩完成");
                    // Only the success path resets the view's edit state.
                    view.compressFinish();
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    view.hideLoading();
                    // On failure the temp archive is removed, and compressFinish is not called, so
                    // the view stays in edit mode with its selection intact.
                    FileUtils.deleteFileDir(distFile);
                    ToastUtils.showShort("压缩文件失败");
                }

                @Override
                public void onComplete() {
                    view.hideLoading();
                }
            });
        } catch (ZipException e) {
            ToastUtils.showShort("压缩文件失败");
        }
    }

    @Override
    public void deleteFiles() {
        // Unlike compressFile, this method pulls the selection from the view instead of taking it
        // as a parameter.
        List<FileModel> deleteModels = view.getSelectFileOrDir();
        if (deleteModels == null || deleteModels.size() <= 0) {
            ToastUtils.showShort("请选择文件");
            return;
        }
        List<FileModel> deleted = new ArrayList<>();
        for (FileModel model : deleteModels) {
            File file = new File(model.filePath);
            // A file that no longer exists counts as deleted, so stale entries leave the grid too.
            // File.delete returns false for a non-empty directory, so such an entry stays.
            if (!file.exists() || file.delete()) {
                deleted.add(model);
            }
        }
        // The success message appears only if every selected model was removed. For example, with
        // 3 selected and 2 removed, the failure message shows, yet those 2 are still passed to
        // deleteFinish and dropped from the grid.
        ToastUtils.showShort(deleted.size() == deleteModels.size() ? "删除成功" : "删除失败");
        view.deleteFinish(deleted);
    }

    @Override
    public void init(Context context, Bundle extras) {
        categoryHelper = new FileCategoryHelper(context);
        if (extras != null) {
            // With no extras, the default All is kept and no title is set.
            type = (FileCategoryType) extras.getSerializable("type");
            view.showTitleWithType(type);
        }
        categoryHelper.setCurCategoryType(this.type);
        FileManager.getInstance().getSDPath();

        Observable.just(1).map(new Function<Integer, List<FileModel>>() {
            @Override
            public List<FileModel> apply(Integer integer) throws Exception {
                List<FileModel> fileInfos = null;
                // 1 = videos, 2 = images
                if (type == FileCategoryType.Video) {
                    fileInfos = FileManager.getInstance().getFilesByType(1);
                } else if (type == FileCategoryType.Picture) {
                    fileInfos = FileManager.getInstance().getFilesByType(2);
                }
                if (fileInfos != null) {
                    // Sorted with FileSortHelper's comparator before the list reaches the main
                    // thread.
                    Collections.sort(fileInfos, sortHelper.getComparator());
                }
                return fileInfos;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull List<FileModel> fileModels) {
                view.showFileInfo(fileModels);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Any failure while querying or sorting also ends in the placeholder, through
                // showFileInfo(null).
                view.showFileInfo(null);
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
