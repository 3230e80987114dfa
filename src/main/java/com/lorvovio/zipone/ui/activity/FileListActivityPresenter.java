/*
 * Loads directory listings off the main thread and tracks where the user is relative to the
 * directory the screen was opened with. init sets rootFilePath once, and strCurrectPath follows
 * every openDir, so goBack can compare the two to choose between climbing one level and finishing.
 * Listing and moving both do their file work on the io scheduler and hand results to the view on
 * the main thread.
 */
package com.lorvovio.zipone.ui.activity;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.ZipOneBasePresenter;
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
import java.util.Collections;
import java.util.List;

public class FileListActivityPresenter extends ZipOneBasePresenter<FileListActivityContract.View>
        implements FileListActivityContract.Presenter {

    /**
     * Supplies the comparator every listing is sorted with before it reaches the view.
     */
    private FileSortHelper sortHelper;

    // 起始路径
    private String rootFilePath = "";
    // 当前路径
    private String strCurrectPath = "";

    public FileListActivityPresenter(FileListActivityContract.View mvpView) {
        super(mvpView);
        sortHelper = new FileSortHelper();
    }

    @Override
    public void init(Bundle extras) {
        // Without extras both paths stay empty, no title is shown and openLocalFileDir returns
        // without loading anything.
        if (extras != null) {
            rootFilePath = extras.getString("filePath");
            strCurrectPath = rootFilePath;
            String title = FileUtils.getFileNameWithOutSuffix(rootFilePath);
            view.showTitle(title);
        }
        openLocalFileDir(rootFilePath);
    }

    @Override
    public void openDir(String filePath) {
        // The listing loads asynchronously while the current path and title change at once, so
        // goBack already sees the new path before the entries arrive.
        openLocalFileDir(filePath);
        this.strCurrectPath = filePath;
        String title = FileUtils.getFileNameWithOutSuffix(filePath);
        view.showTitle(title);
    }

    /**
     * Moves an entry into the directory FileUtils.getFileParentDir yields for the entry's own
     * directory, with a target name chosen by FileUtils.getFileNameWithExist from the entry's name
     * and whether it is a directory.
     */
    @Override
    public void moveFileDoPrefixDir(FileModel model) {

        Observable.just(1)
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {


                        File startFile = new File(model.getFilePath());

                        String currentDirPath = FileUtils.getFileParentDir(model.filePath);
                        String preFixPath = FileUtils.getFileParentDir(currentDirPath);
                        String endFilePath = FileUtils.getFileNameWithExist(
                                preFixPath, startFile.getName(), model.isDir(), 0);


                        // Copying comes before deleting: if the copy throws, RxJava routes the
                        // error to onError before the delete runs, so the original stays in place
                        // and the user sees the failure toast.
                        if(model.isDir()){
                            FileManager.getInstance().copyFolder(model.filePath,endFilePath);
                        }else{
                            FileManager.copyFile(startFile,endFilePath);

                        }

                        if(model.isDir()){
                            FileUtils.deleteDirectory(model.getFilePath());
                        }else{
                            FileUtils.deleteFile(model.getFilePath());
                        }


                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // Reached on the main thread only after both copy and delete have
                        // finished, so the view can drop the entry from the current listing.
                        view.moveFinish(model);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort("移动失败");
                    }

                    @Override
                    public void onComplete() {



                    }
                });


    }



    @Override
    public void goBack() {
        // Example: after one openDir below the root, the first back reopens the parent derived
        // from the current path; if that parent equals rootFilePath, the next back finishes. A
        // parent that is null or empty also finishes.
        if (strCurrectPath.equals(rootFilePath)) {
            view.isFinish();
        } else {
            String parentPath = FileUtils.getFileParentDir(strCurrectPath);
            if (parentPath != null && parentPath.length() > 0) {
                openDir(parentPath);
            } else {
                view.isFinish();
            }

        }

    }


    /**
     * Null or empty paths are ignored, which is how init with no extras ends.
     */
    private void openLocalFileDir(String filePath) {

        if (filePath == null || filePath.isEmpty()) {
            return;
        }

        Observable.just(1)
                .map(new Function<Integer, List<FileModel>>() {
                    @Override
                    public List<FileModel> apply(Integer integer) throws Exception {
                        // Listing and sorting both run on the io scheduler; the sorted list
                        // reaches showFileInfo on the main thread, and an error leaves the current
                        // list as it is.
                        List<FileModel> list = FileManager.filterFileWith(filePath, null);
                        Collections.sort(list, sortHelper.getComparator());

                        return list;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FileModel> fileModels) {
                        view.showFileInfo(fileModels);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


}
