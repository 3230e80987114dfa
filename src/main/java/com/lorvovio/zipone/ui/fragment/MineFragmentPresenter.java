/*
 * Clears and measures the app's temporary directory for the mine screen. clearCacheFileSize
 * deletes, on an RxJava io thread, every entry that FileManager.filterFileWith returns for that
 * directory with a null filter. It then switches to the main thread to hide the loading indicator
 * and show a size of zero. getCommoneData runs the guard in loadDataFromDB, then measures the
 * directory synchronously on the calling thread and pushes the formatted size string to the view.
 */
package com.lorvovio.zipone.ui.fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class MineFragmentPresenter extends BaseCommonPresenter<MineFragmentContract.View> implements MineFragmentContract.Presenter {
    private static String TAG = MineFragmentPresenter.class.getSimpleName();


    /**
     * Read by loadDataFromDB as an early-return guard; it starts false.
     */
    private boolean isLoading = false;

    public MineFragmentPresenter(MineFragmentContract.View view) {
        super(view);
    }


    @Override
    public void clearCacheFileSize() {
        // The toast appears at once on the caller's thread, before any deletion starts.
        ToastUtils.showShort("正在清理");
        // The single emitted 1 is ignored; the Observable exists only to run the deletion on the
        // io scheduler and report back on the main thread.
        Observable.just(1)
                .doOnNext(new Consumer <Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        String cacheDir = App.getApp().get_temp_dir();
                        // If any delete throws, the loop stops there, onNext is skipped and
                        // onError runs instead.
                        List <FileModel> fileModels = FileManager.filterFileWith(cacheDir, null);
                        for (FileModel fileModel : fileModels) {
                            FileUtils.deleteFileDir(fileModel.filePath);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer <Integer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Integer integer) {
                view.hideLoading();
                // Shows a fixed "0KB" string; the directory is not measured again here.
                view.showCacheFileSize(0 + "KB");
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On failure only the loading indicator is hidden, so the previous size text stays
                // on screen.
                view.hideLoading();
            }

            @Override
            public void onComplete() {
                // After a normal run hideLoading is called twice, first in onNext and again here.
                view.hideLoading();
            }
        });
    }


    @Override
    public void getCommoneData() {
        // The guard runs first, then the size is read and shown.
        loadDataFromDB();
        getCacheFileSize();
    }


    void getCacheFileSize() {
        String cacheDir = App.getApp().get_temp_dir();
        // The size is computed on whatever thread calls getCommoneData, so a large directory
        // delays that thread until the walk finishes.
        long fileSize = FileManager.getFileSize(new File(cacheDir));
        String str = FileManager.getFileSizeStringInfo(fileSize);
        view.showCacheFileSize(str);
    }


    private void loadDataFromDB() {
        if (isLoading) {
            return;
        }
    }
}
