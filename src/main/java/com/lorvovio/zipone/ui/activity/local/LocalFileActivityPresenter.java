/*
 * Drives local browsing: it keeps the root and current folder, lists each folder on an io thread
 * and pushes the sorted results to the view on the main thread. init sets both paths to the SD
 * path and must run before navigation, because going up and creating folders read currentFilePath.
 * currentFilePath changes only when a listing arrives, so going up, creating and deleting each end
 * by listing a folder. Compression builds a zip in the temp folder off the main thread, copies it
 * to the zip folder under the chosen name, and deletes the temp file.
 */
package com.lorvovio.zipone.ui.activity.local;

import android.util.Log;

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
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;

public class LocalFileActivityPresenter extends BaseCommonPresenter<LocalFileActivityContract.View> implements LocalFileActivityContract.Presenter {
    private String TAG = LocalFileActivityPresenter.class.getSimpleName();
    /**
     * The upper limit for going up. It stays empty until init finds writable storage.
     */
    private String rootDir = "";
    /**
     * Null until init. It is updated in onNext of each listing, so it lags behind the requested
     * path until the load completes.
     */
    private String currentFilePath = null;
    /**
     * Tells the view whether to hide the go-up header. openDir and going up set it, and it is read
     * when a listing is shown.
     */
    private boolean isRootDir = true;
    private FileSortHelper sortHelper = new FileSortHelper();
    /**
     * Non-null while a compression runs. compressFile does nothing while it is set, so only one
     * archive is built at a time.
     */
    private MyZipFile zipFileHandler;
    /**
     * Temp archive path, built from a fresh UUID for each run.
     */
    private String zipFilePath;
    public LocalFileActivityPresenter(LocalFileActivityContract.View view) {
        super(view);
    }

    @Override
    public boolean isRootDir() {
        return isRootDir;
    }

    @Override
    public void openDir(String path) {
        // Uses exact string comparison, so a path that differs only by a trailing separator does
        // not count as the root.
        if(path.equals(rootDir)){
            isRootDir = true;
        }else{
            isRootDir = false;
        }
        openLocalFileDir(path);
    }

    @Override
    public void previewFileInfo(FileModel fileModel) {
        // Files without a suffix are rejected before they are categorized.
        if (fileModel.suffix==null || fileModel.suffix.length()<=0) {
            ToastUtils.showShort("暂不支持当前文件格式");
            return;
        }

        FileCategoryType fileCategoryType = FileCategoryHelper.getFileCategoryType(fileModel.suffix);
        //压缩包文件则打开，其余已知格式暂不处理
        switch (fileCategoryType){
            case Zip:
                openZipFile(fileModel);
                break;
            case Doc:
                break;
            case TXT:
                break;
            case Video:
                break;
            case Picture:
                break;
            case Music:
                break;
            default:
                ToastUtils.showShort("暂不支持当前文件格式");
                break;
        }
    }

    private void openZipFile(FileModel fileModel) {
        // Within the Zip category only the exact suffixes zip and rar open. For example, a suffix
        // of ZIP falls through to the toast.
        if("zip".equals(fileModel.suffix) || "rar".equals(fileModel.suffix)){
            view.openZipFile(fileModel);
        }else{
            ToastUtils.showShort("暂不支持当前文件格式");
        }

    }

    @Override
    public void fowardFilePath() {
        // Stops at the root. With root /storage/emulated/0 and current
        // /storage/emulated/0/Download, getParent returns the root, so isRootDir becomes true and
        // the root is listed.
        if(currentFilePath.equals(rootDir)) return ;
        File f = new File(currentFilePath);
        String path = f.getParent();
        if(path.equals(rootDir)) isRootDir = true;
        openLocalFileDir(path);
        // Runs right away, before the async listing arrives, so edit mode ends immediately.
        view.operatorFinish();
    }

    @Override
    public void createFileDir(String fileDirName) {
        // With current folder /sdcard/Docs and name new, the path is /sdcard/Docs/new.
        String path = currentFilePath + File.separator + fileDirName;
        File f = new File(path);
        if(f.exists()){
            ToastUtils.showShort("文件夹已存在");
            return;
        }

        if(FileUtils.createFileDir(path)){
            // Opens the new folder, so the user ends up inside it.
            openDir(path);
            view.operatorFinish();
        }else{
            ToastUtils.showShort("创建文件夹失败");
        }
    }

    @Override
    public boolean deleteFileDir(List<FileModel> fileModelList) {
        // Deletes each selected path in order, then leaves edit mode and lists the current folder
        // again to show what remains.
        for (FileModel f :fileModelList){
            FileUtils.deleteFileDir(f.filePath);
        }
        view.operatorFinish();
        openLocalFileDir(currentFilePath);
        return true;
    }

    @Override
    public void compressFile(List<FileModel> compressFileList,String zipName) {
         if(zipFileHandler == null){
             // For example <temp dir>/<uuid>.zip; the unique name keeps separate runs apart in the
             // temp folder.
             zipFilePath = App.getApp().get_temp_dir() + File.separator + FileUtils.getMyUUID() + ".zip";
             try {
                 zipFileHandler = new MyZipFile(zipFilePath);
                 // The loading dialog is shown before subscribing, and both onNext and onError
                 // hide it.
                 view.showLoadingDialog();
                 Observable.just(1).map(new Function<Integer, Boolean>() {
                     @Override
                     public Boolean apply(Integer integer) throws Throwable {
                         // Switches off the zip library's background threading so each add call
                         // finishes inside this io-thread step, and the copy below reads a
                         // complete archive.
                         zipFileHandler.setRunInThread(false);
                         try {
                             for (FileModel fileModel:compressFileList){
                                 File file = new File(fileModel.filePath);
                                 // Folders are added with their contents through addFolder and
                                 // plain files through addFile, both with default ZipParameters.
                                 if(file.isDirectory()){
                                     zipFileHandler.addFolder(file,new ZipParameters());
                                 }else{
                                     zipFileHandler.addFile(file,new ZipParameters());
                                 }
                             }

                         } catch (ZipException e) {
                             // On a zip error the partial temp archive is deleted, and false
                             // reports the failure to onNext.
                             Log.d(TAG,"compressFile faild error:"+e.getMessage());
                             FileUtils.deleteFileDir(zipFilePath);
                             return false;

                         }
                         // The temp archive is copied to the zip folder under the user's name, for
                         // example backup.zip, and then deleted.
                         String zipDest = App.getApp().get_zip_dir() + File.separator + zipName;
                         FileManager.copyFile(new File(zipFilePath),zipDest);
                         FileUtils.deleteFileDir(zipFilePath);
                         zipFilePath = "";
                         return true;
                     }
                 }).subscribeOn(Schedulers.io())
                         .observeOn(AndroidSchedulers.mainThread())
                         .subscribe(new Observer<Boolean>() {
                             @Override
                             public void onSubscribe(Disposable d) {

                             }

                             @Override
                             public void onNext(Boolean isSuccess) {
                                 // Clearing the handler allows the next compression to start.
                                 zipFileHandler = null;
                                 view.hideLoading();
                                 ToastUtils.showShort(isSuccess ? "压缩完成" : "压缩文件失败");
                             }

                             @Override
                             public void onError(Throwable e) {
                                 // An exception thrown in the map step ends up here. The handler
                                 // is cleared and the temp file removed, as on the failure path in
                                 // onNext.
                                 zipFileHandler = null;
                                 view.hideLoading();
                                 FileUtils.deleteFileDir(zipFilePath);
                                 ToastUtils.showShort("压缩文件失败");
                             }

                             @Override
                             public void onComplete() {
                                 view.hideLoading();
                             }
                         });

             } catch (ZipException e) {
               // Reached only if the MyZipFile constructor throws. zipFileHandler stays null and
               // no loading dialog has been shown, so the user can simply try again.
               Log.d(TAG, "compressFile Failed error:"+e.getMessage());
               ToastUtils.showShort("压缩文件失败");
             }
         }
    }

    @Override
    public void init() {
        FileManager fileManager = FileManager.getInstance();
        // Without writable storage, rootDir stays empty and currentFilePath stays null, and the
        // user sees only a toast.
        if(fileManager.isExternalStorageWritable()){
            String sdPath = fileManager.getSDPath();
            rootDir = sdPath;
            currentFilePath = sdPath;
            openLocalFileDir(sdPath);
        }else{
            ToastUtils.showShort("您没有设置访问存储权限");
        }
    }

    //打开文件夹
    private void openLocalFileDir(String filePath) {
        // Null or empty paths are ignored; this includes the empty rootDir before init has run.
        if(filePath == null || filePath.isEmpty()){
            return ;
        }
        Observable.just(1).map(new Function<Integer, List<FileModel>>() {
            @Override
            public List<FileModel> apply(Integer integer) throws Exception {
                // Listing and sorting run on an io thread. The listing comes from filterFileWith
                // with a null filter and is sorted by FileSortHelper's comparator.
                List<FileModel> fileList =  FileManager.filterFileWith(filePath,null);
                Collections.sort(fileList,sortHelper.getComparator());
                return  fileList;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<FileModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<FileModel> fileModels) {
                        // isRootDir is read when the results arrive, not when the request was
                        // made.
                        view.showFileDir(filePath,isRootDir);
                        view.showFileInfo(fileModels);
                        // currentFilePath is updated only here. onError is empty, so a failed
                        // listing leaves both the view and the path unchanged.
                        currentFilePath = filePath;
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
