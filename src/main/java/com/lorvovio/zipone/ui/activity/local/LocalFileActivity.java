/*
 * Screen for browsing device storage, creating folders, deleting or zipping selected entries, and
 * opening zip or rar archives. The activity renders views and collects input, and it passes each
 * action to LocalFileActivityPresenter. The presenter lists folders off the main thread and
 * reports back through showFileDir, showFileInfo and operatorFinish. An edit flag, mirrored in
 * FileItemAdapter, switches selection mode and the bottom toolbar, and operatorFinish resets both.
 * The presenter is created in initView, so every presenter call depends on initView having run
 * first.
 */
package com.lorvovio.zipone.ui.activity.local;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.widget.dialog.ConfirmDialog;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityLocalFileBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFileListActivity;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;
import com.lorvovio.zipone.util.FileManager;

import java.util.List;

//本地文件操作
public class LocalFileActivity extends BaseActivity<ActivityLocalFileBinding, LocalFileActivityContract.Presenter> implements LocalFileActivityContract.View {
    private String TAG = LocalFileActivity.class.getSimpleName();
    private FileItemAdapter fileAdapter;
    /**
     * True while selection mode is on. The bt_edit case and operatorFinish keep it in step with
     * the adapter and the toolbar.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_local_file);
    }

    @Override
    public void initView() {
        // The presenter is created here rather than in onCreate, so any code that uses presenter
        // must run after initView.
        createPresenter(new LocalFileActivityPresenter(this));

        fileAdapter = new FileItemAdapter(this, new FileItemAdapter.FileItemAdapterListener() {
            @Override
            public void onClickItem(int position, FileModel fileModel) {
                Log.d(TAG, "onClickItem isDir:" + fileModel.isDir);
                // Tapping a directory clears any select-all state before navigating, so the new
                // listing starts unselected. Tapping a file sends it to preview, which opens only
                // archives.
                if (fileModel.isDir) {
                    fileAdapter.resetSelectAllStatus();
                    presenter.openDir(fileModel.filePath);
                } else {
                    presenter.previewFileInfo(fileModel);
                }
            }

            @Override
            public void onMoreClick(int position, FileModel fileModel) {

            }
        });

        // Hides each row's more button, which fits the empty onMoreClick.
        fileAdapter.setHiddeMoreItem(true);
        binding.rvContent.setAdapter(fileAdapter);
        // A one-column grid lays out the items like a vertical list.
        binding.rvContent.setLayoutManager(new GridLayoutManager(this, 1));
        // The decoration leaves outRect untouched, so it adds no spacing around items.
        binding.rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            }
        });

        // Loads the storage root only after the adapter is attached, so the first listing has a
        // target.
        presenter.init();

        //加载banner广告
        VTBEventMgr.getInstance().statEventBanner(this, binding.container);
        //加载全屏广告
        VTBEventMgr.getInstance().statEventActivity(this);
    }


    /**
     * Every header and toolbar view uses this activity as its listener, so all their clicks go to
     * onClickCallback.
     */
    public void bindEvent() {
        binding.igBack.setOnClickListener(this);
        binding.layoutLocalInfo.setOnClickListener(this);
        binding.btEdit.setOnClickListener(this);
        binding.layoutSelect.setOnClickListener(this);
        binding.layoutCreate.setOnClickListener(this);
        binding.layoutMove.setOnClickListener(this);
        binding.layoutDelete.setOnClickListener(this);
        binding.layoutCompress.setOnClickListener(this);
    }


    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ig_back:
                onBackPressed();
                break;
            case R.id.layout_local_info:
                //返回上一级文件夹
                if (presenter != null) presenter.fowardFilePath();
                break;
            case R.id.bt_edit:
                // Each tap toggles selection mode in the adapter, the button text and the bottom
                // toolbar together.
                isEdit = !isEdit;
                fileAdapter.setEdit(isEdit);
                binding.btEdit.setText(isEdit ? "完成" : "编辑");
                binding.layoutBottomTool.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                break;
            case R.id.layout_select:
                fileAdapter.setSelectAll();
                break;
            case R.id.layout_create:
                createFileDir();
                break;
            case R.id.layout_delete:
                deleteFileDir();
                break;
            case R.id.layout_compress:
                compressFileOrDir();
                break;
            default:
                break;
        }

    }

    private void deleteFileDir() {
        // The selection is read once here, and this same list is handed to the presenter when the
        // user confirms.
        List<FileModel> selects = getSelectFileOrDir();
        // With nothing selected only a toast appears, and no dialog opens.
        if (selects.size() <= 0) {
            ToastUtils.showShort("没有选择任何文件");
            return;
        }

        new ConfirmDialog.Builder(this).setTitleName("删除文件").setMessage("是否删除当前所选文件").setOnDialogClickListener(
                new ConfirmDialog.OnDialogClickListener() {
                    @Override
                    public void confirm() {
                        presenter.deleteFileDir(selects);
                    }

                    @Override
                    public void cancel() {

                    }
                }
        ).create().show();
    }

    private void compressFileOrDir() {
        Log.d(TAG, "compressFileOrDir");
        // Reads the current selection before asking for an archive name.
        List<FileModel> selects = getSelectFileOrDir();
        if (selects.size() <= 0) {
            ToastUtils.showShort("没有选择任何文件");
            return;
        }

        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
                .setPlaceholder("在此输入您的文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        //压缩文件
                        dialog.dismiss();
                        // The typed name gets .zip appended: entering backup produces backup.zip
                        // in the app's zip folder. The dialog is dismissed before compression
                        // starts.
                        presenter.compressFile(selects, text.toString() + ".zip");
                    } else {
                        // Empty input keeps the dialog open. Back and outside touches are
                        // disabled, so only a name or the cancel action closes it.
                        Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

    }

    private void createFileDir() {
        // The new folder goes inside the folder currently shown, and the name is passed exactly as
        // typed.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
                .setPlaceholder("在此输入您的文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    if (text != null && text.length() > 0) {
                        //创建文件夹
                        presenter.createFileDir(text.toString());
                        dialog.dismiss();
                    } else {
                        Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();
    }


    @Override
    public void showFileDir(String dirPath, boolean isRootDir) {
        // At the root the header, which also acts as the go-up button, is hidden.
        if (isRootDir) {
            //隐藏文件夹显示
            binding.layoutLocalInfo.setVisibility(View.GONE);
        } else {
            binding.layoutLocalInfo.setVisibility(View.VISIBLE);
        }
        // The path is set even while the header is hidden, so the text is ready when it becomes
        // visible.
        binding.tvRootdir.setText(dirPath);
    }

    @Override
    public void showFileInfo(List<FileModel> fileInfo) {
        // Replaces the whole list in the adapter.
        fileAdapter.setData(fileInfo);
        Log.d(TAG, "showFileInfo size:" + fileInfo.size());
    }

    @Override
    public boolean checkPermission() {
        // Asks FileManager whether this activity has been granted storage permission.
        return FileManager.getInstance().isStoragePermissionGranted(this);
    }

    /**
     * Leaves edit mode after a presenter operation. It clears the flag, the adapter's edit and
     * select-all state, and the button text. Because isEdit is false at this point, the toolbar
     * always ends up GONE.
     */
    @Override
    public void operatorFinish() {
        isEdit = false;
        fileAdapter.setEdit(false);
        fileAdapter.resetSelectAllStatus();
        binding.btEdit.setText("编辑");
        binding.layoutBottomTool.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void openZipFile(FileModel fileModel) {
        // The FileModel travels as an intent extra, so it must be a type that putExtra accepts,
        // Serializable or Parcelable.
        Intent intent = new Intent(this, ZipRarFileListActivity.class);
        intent.putExtra("fileModel", fileModel);
        startActivity(intent);
    }

    @Override
    public List<FileModel> getSelectFileOrDir() {
        // The adapter holds the selection state, so the selection comes from there.
        return fileAdapter.getSelectFile();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();

    }
}
