/*
 * Lists and sorts the unzip directory whose path is stored in MMKV, and creates folders in the
 * app's unzip directory, reporting each result to the view. init reads the path under a key taken
 * from a string resource. It then lists and sorts the directory on an io thread and delivers the
 * list on the main thread. createFileDir runs synchronously on the calling thread and answers with
 * either a toast alone or a toast plus createDirSuccess.
 */
package com.lorvovio.zipone.ui.fragment;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.ZipOneBasePresenter;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;
import com.lorvovio.zipone.util.MmkvUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SecondFragmentPresenter extends ZipOneBasePresenter<SecondFragmentContract.View> implements SecondFragmentContract.Presenter {
    public SecondFragmentPresenter(SecondFragmentContract.View view) {
        super(view);
    }

    @Override
    public void init(Context context) {
        // The MMKV key is itself a string resource, and the value stored under it is the directory
        // to list.
        String unzipDirKey = context.getResources().getString(R.string.app_unzip_dir_ext);
        String filePath = MmkvUtils.mmkv.decodeString(unzipDirKey);
        // With no saved path, whether null or empty, nothing loads and showFileInfo is never
        // called, so the view keeps whatever it showed before.
        if (null != filePath && !filePath.isEmpty()) {

            FileSortHelper sortHelper = new FileSortHelper();

            Observable.just(1)
                    .map(new Function <Integer, List <FileModel>>() {
                        @Override
                        public List <FileModel> apply(Integer integer) throws Exception {
                            List <FileModel> fileList = FileManager.filterFileWith(filePath, null);
                            // Sorts the list returned by filterFileWith in place, still on the io
                            // thread, using the comparator of the helper created for this call.
                            Collections.sort(fileList, sortHelper.getComparator());
                            return fileList;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer <List <FileModel>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull List <FileModel> fileModels) {
                            view.showFileInfo(fileModels);
                        }

                        // Errors from listing or sorting are dropped, and the view is not told.
                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }


    @Override
    public void createFileDir(String dirName) {
        // The name is joined to the app's unzip directory with the platform separator, so "docs"
        // becomes the unzip directory path followed by the separator and "docs".
        String newFilePath = App.getApp().get_unzip_dir() + File.separator + dirName;
        // An existing file or folder at that path stops the call with a toast and no view
        // callback.
        if (FileUtils.isExists(newFilePath)) {
            ToastUtils.showShort("当前文件夹已存在");
            return;
        }
        boolean isCreateSuccess = FileUtils.createFileDir(newFilePath);
        if (isCreateSuccess) {
            ToastUtils.showShort("创建成功");
            FileModel file = new FileModel();
            file.setDir(true);
            file.setFilePath(newFilePath);
            file.setFileName(dirName);
            // lastModified returns milliseconds, so it is divided by 1000 to store seconds; for
            // example 5500 ms becomes 5. An unreadable path gives 0.
            file.setModifyDate(new File(newFilePath).lastModified() / 1000);
            // The view receives this hand-built model rather than one read back from a fresh
            // listing.
            view.createDirSuccess(file);
        } else {
            ToastUtils.showShort("创建失败");
        }
    }
}
