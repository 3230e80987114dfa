/*
 * Acts on archive files for the home view. It loads the stored directory's files off the main
 * thread, sorted, and turns a bottom-sheet choice into the matching dialog request. It also
 * renames, deletes and extracts files. Extraction picks the rar or zip manager by file suffix. It
 * asks for a password only when the archive has one, and unpacks on an IO thread into a temp
 * folder. The result is then copied into the output folder, with a toast and loading-dialog
 * updates on the main thread.
 */
package com.lorvovio.zipone.ui.fragment;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.viterbi.common.base.BaseCommonPresenter;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.manager.UnRarManager;
import com.lorvovio.zipone.manager.UnZipManager;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;
import com.lorvovio.zipone.util.MmkvUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class HomeFragmentPresenter extends BaseCommonPresenter<HomeFragmentContract.View> implements HomeFragmentContract.Presenter {

    private String TAG = HomeFragmentPresenter.class.getSimpleName();

    public HomeFragmentPresenter(HomeFragmentContract.View view) {
        super(view);
    }

    @Override
    public void bottomSheetClickWith(String text, FileModel selectModel) {
        // Text is the sheet item's tag and must equal one of these three labels; any other text
        // does nothing.
        if (text.equals("修改名称")){
            view.renameFileWithInputDialog(selectModel);
        } else if (text.equals("删除文件")){
            view.deleteFileWithConfirmDialog(selectModel);
        } else if (text.equals("解压文件")){
            boolean isHasPassword = false;
            // Only a suffix exactly equal to "rar" uses the rar manager; every other suffix goes
            // through the zip check.
            if ("rar".equals(FileUtils.getFileSuffix(selectModel.filePath))){
                isHasPassword = UnRarManager.getInstance().checkRarFileHasPassword(new File(selectModel.filePath));
            } else {
                isHasPassword = UnZipManager.getInstance().checkZipFileHasPassword(selectModel.filePath);
            }

            if (isHasPassword){
                view.decompressionFileWitPassWordDialog(selectModel);
            } else {
                // Archives without a password are extracted right away with an empty password,
                // with no dialog.
                decFileWithPassWord(selectModel, "");
            }
        }
    }

    @Override
    public void decFileWithPassWord(FileModel selectModel, String passWord) {
        // The archive name without its suffix names both the temp and output folders, e.g.
        // "/x/photos.zip" gives "photos".
        String dirName = FileUtils.getFileNameWithOutSuffix(selectModel.filePath);
        // The loading dialog opens on the calling thread before the work starts and is closed only
        // in onComplete or onError.
        view.showLoadingDialog();
        // The single dummy value only serves to run the map body on the IO scheduler.
        Observable.just(1).map(new Function<Integer, Boolean>() {
            @Override
            public Boolean apply(Integer integer) throws Throwable {
                //先解压到临时目录
                String targetDir = FileUtils.createDirWithoutExist(App.getApp().get_temp_dir(), dirName, 0);
                // Exceptions from extraction become false, so onNext shows the failure toast and
                // onComplete still closes the loading dialog; exceptions from folder creation or
                // copying reach onError instead.
                try {
                    if ("rar".equals(FileUtils.getFileSuffix(selectModel.filePath))) {
                        UnRarManager.getInstance().unRarAllFile(selectModel.filePath, targetDir, passWord);
                    } else {
                        UnZipManager.getInstance().unZipAllFile(selectModel.filePath, targetDir, passWord);
                    }
                } catch (Exception e){
                    Log.d(TAG, " decom file failed error:" + e.getMessage());
                    return false;
                }
                //解压文件
                String decDir = FileUtils.createDirWithoutExist(App.getApp().get_unzip_dir(), dirName, 0);

                // Files are copied from the temp folder to the output folder; the temp folder is
                // left in place here.
                FileManager.getInstance().copyFolder(targetDir, decDir);
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean isSuccess) {
                // The result toast appears here; the loading dialog closes afterwards in
                // onComplete.
                if (isSuccess){
                    ToastUtils.showShort("解压完成");
                } else {
                    ToastUtils.showShort("解压失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                ToastUtils.showShort("解压失败");
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }


    @Override
    public void renameFileName(FileModel selectModel, String newName) {
        // 源文件
        File oldFile = new File(selectModel.filePath);

        // The original suffix is kept and the parent folder unchanged: renaming "/d/a.zip" to "b"
        // targets "/d/b.zip".
        String newLocalFileName = newName + "." + FileUtils.getFileSuffix(selectModel.filePath);
        //文件路径不变
        String location = FileUtils.getFileParentDir(selectModel.filePath) + File.separator + newLocalFileName;

        //目标文件名称
        File targetFile = new File(location);
        // When a file already has the target name, only a toast appears and the view gets no
        // callback.
        if (targetFile.exists()) {
            ToastUtils.showShort("已存在相同名称");
            return;
        }
        // On success the same model is updated in place, so the view only needs to redraw; when
        // renameTo returns false only a toast appears.
        if (oldFile.renameTo(targetFile)) {

            selectModel.setFileName(newLocalFileName);
            selectModel.setFilePath(location);
            view.renameFileSuccess(selectModel);
        } else {
            ToastUtils.showShort("重命名失败");
        }
    }

    @Override
    public void deleteFile(FileModel selectModel) {
        File file = new File(selectModel.filePath);
        // A file that no longer exists still counts as deleted and is removed from the list; only
        // an existing file whose delete returns false reports failure.
        if (file.exists() && !file.delete()){
            ToastUtils.showShort("删除失败");
            return;
        }
        ToastUtils.showShort("删除成功");
        view.deleteFileFinsh(selectModel);
    }



    @Override
    public void getFileInfo(Context context) {
        // The directory path is stored in MMKV under a key taken from a string resource; without a
        // stored path this returns silently and the view is never called.
        String zipDirKey = context.getResources().getString(R.string.app_zip_dir_ext);
        String filePath = MmkvUtils.mmkv.decodeString(zipDirKey);
        if (filePath == null || filePath.isEmpty() ){
            return;
        }
        FileSortHelper sortHelper = new FileSortHelper();

        Observable.just(1).map(new Function<Integer, List<FileModel>>() {
            @Override
            public List<FileModel> apply(Integer integer) throws Exception {
                // Listing and sorting run on the IO thread; the sorted list reaches showFileInfo
                // on the main thread.
                List<FileModel> allFile = FileManager.filterFileWith(filePath, null);
                Collections.sort(allFile, sortHelper.getComparator());

                return allFile;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<FileModel>>() {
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
