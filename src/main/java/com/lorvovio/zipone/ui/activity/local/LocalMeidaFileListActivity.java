/*
 * Shows the device's pictures or videos in a four-column grid and lets the user select items to
 * move, delete or zip. initView builds the adapter and grid, then passes the launch extras to the
 * presenter, which loads the files in the background and calls back showTitleWithType and
 * showFileInfo. Edit mode and the select-all flag live in this activity and are copied into the
 * adapter, which holds the actual selection. The presenter reads that selection through
 * getSelectFileOrDir when deleting. compressFinish and deleteFinish both take the screen out of
 * edit mode and clear the select-all state.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityLocalMediaFileListBinding;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.FileDirSelectActivity;
import com.lorvovio.zipone.ui.adapter.PictureAdapter;

import java.io.Serializable;
import java.util.List;

public class LocalMeidaFileListActivity extends BaseActivity<ActivityLocalMediaFileListBinding, LocalMeidaFileListActivityContract.Presenter>
        implements LocalMeidaFileListActivityContract.View {
    /**
     * Used only as the log tag.
     */
    private String TAG = LocalMeidaFileListActivity.class.getSimpleName();
    private PictureAdapter fileAdapter;
    /**
     * Select-all toggle state; it drives both the checkbox icon and the adapter, and is set back
     * to false after a compress or delete finishes.
     */
    private boolean isSeAll = false;
    /**
     * Whether the grid is in selection mode; it controls the adapter, the button label and the
     * bottom toolbar together.
     */
    private boolean isEdit = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_local_media_file_list);
    }

    @Override
    public void initView() {
        // The presenter must exist before presenter.init at the end of this method and before any
        // click handler reaches it.
        createPresenter(new LocalMeidaFileListActivityPresenter(this));
        fileAdapter = new PictureAdapter(this, new PictureAdapter.AdapterListener() {
            @Override
            public void onClickItem(int pos, FileModel model) {
                // Taps on an item only log here; this screen opens nothing for a single file.
                Log.d(TAG, "onClickItem isDir:" + model.isDir);
            }
        });
        binding.rvContent.setAdapter(fileAdapter);
        binding.rvContent.setLayoutManager(new GridLayoutManager(this, 4));
        binding.rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every cell gets 5 raw pixels, not dp, on its left and bottom edges and nothing
                // on its top or right.
                outRect.set(5, 0, 0, 5);
            }
        });
        // The presenter reads the "type" extra from this bundle, so the title and the list depend
        // on what the launching screen passed in.
        presenter.init(this, getIntent().getExtras());
    }

    @Override
    public void bindEvent() {
        // All six controls share this activity as their listener; onClickCallback tells them apart
        // by view id.
        binding.igBack.setOnClickListener(this);
        binding.btEdit.setOnClickListener(this);
        binding.layoutSelect.setOnClickListener(this);
        binding.layoutMove.setOnClickListener(this);
        binding.layoutDelete.setOnClickListener(this);
        binding.layoutCompress.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ig_back:
                onBackPressed();
                break;
            case R.id.bt_edit:
                // Flips edit mode and updates the adapter, the button label and the toolbar
                // visibility in one step, so they never disagree.
                this.isEdit = !this.isEdit;
                fileAdapter.setEdit(isEdit);
                binding.btEdit.setText(isEdit ? "完成" : "编辑");
                binding.layoutBottomTool.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                break;
            case R.id.layout_select:
                isSeAll = !isSeAll;
                binding.ivSe.setImageResource(isSeAll ? R.mipmap.file_edit_sel : R.mipmap.file_edit_nor);
                fileAdapter.setSelectAll(isSeAll);
                break;
            case R.id.layout_move:
                List<FileModel> selects = getSelectFileOrDir();
                // Move stops on an empty selection and on more than 20 items before it opens the
                // folder picker.
                if (selects.size() <= 0) {
                    ToastUtils.showShort("没有选择任何文件");
                    return;
                }
                if (selects.size() > 20) {
                    ToastUtils.showShort("最多只能选择10个文件");
                    return;
                }
                Intent intent = new Intent(this, FileDirSelectActivity.class);
                // The adapter's list is cast to Serializable for the extra, so the list object it
                // returns, and each FileModel in it, must be serializable or this cast fails at
                // runtime.
                intent.putExtra(FileDirSelectActivity.selectFilesKey, (Serializable) selects);
                startActivity(intent);
                break;
            case R.id.layout_delete:
                // The presenter reads the selection itself and answers with deleteFinish.
                presenter.deleteFiles();
                break;
            case R.id.layout_compress:
                compressFileOrDir();
                break;
        }
    }

    @Override
    public void compressFinish() {
        // Leaves edit mode and clears the selection. Because isEdit is now false, the label and
        // visibility expressions below always give the non-edit values.
        this.isEdit = false;
        fileAdapter.setEdit(isEdit);
        fileAdapter.resetSelectAllStatus();
        isSeAll = false;
        binding.ivSe.setImageResource(R.mipmap.file_edit_nor);
        binding.btEdit.setText(isEdit ? "完成" : "编辑");
        binding.layoutBottomTool.setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }

    @Override
    public void deleteFinish(@Nullable List<FileModel> deleteModels) {
        this.isEdit = false;
        fileAdapter.setEdit(isEdit);
        fileAdapter.resetSelectAllStatus();
        isSeAll = false;
        binding.ivSe.setImageResource(R.mipmap.file_edit_nor);
        binding.btEdit.setText(isEdit ? "完成" : "编辑");
        binding.layoutBottomTool.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Only the models the presenter reports as removed are dropped from the grid, so files
        // that could not be deleted stay visible and stay listed.
        fileAdapter.deleteFiles(deleteModels);
    }

    private void compressFileOrDir() {
        Log.d(TAG, "compressFileOrDir");
        List<FileModel> selects = getSelectFileOrDir();
        if (selects.size() <= 0) {
            ToastUtils.showShort("没有选择任何文件");
            return;
        }
        // The dialog cannot be closed with Back or by tapping outside, so it ends only through one
        // of its two buttons.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
                .setPlaceholder("在此输入您的文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    // An empty name keeps the dialog open with a toast. Otherwise ".zip" is
                    // appended, so "photos" becomes "photos.zip", and the selection captured above
                    // is passed on.
                    if (text != null && text.length() > 0) {
                        dialog.dismiss();
                        presenter.compressFile(selects, text.toString() + ".zip");
                    } else {
                        Toast.makeText(this, "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false).setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void showFileInfo(List<FileModel> fileInfo) {
        // Null or empty input shows the placeholder and leaves the adapter's current data as it
        // is.
        if (fileInfo == null || fileInfo.size() <= 0) {
            binding.layoutPlacehold.setVisibility(View.VISIBLE);
            return;
        }
        fileAdapter.setData(fileInfo);
        Log.d(TAG, "showFileInfo size:" + fileInfo.size());
    }

    @Override
    public void showTitleWithType(FileCategoryType type) {
        // Only Picture and Video set a title; any other type keeps the layout's default text.
        switch (type) {
            case Picture:
                binding.tvTitle.setText("所有图片");
                break;
            case Video:
                binding.tvTitle.setText("所有视频");
                break;
        }
    }

    @Override
    public List<FileModel> getSelectFileOrDir() {
        // The selection is held by the adapter, so this is the single place both the activity and
        // the presenter read it from.
        return fileAdapter.getSelectFile();
    }

    @Override
    public void hideLoading() {
        // The presenter opens the dialog with showLoadingDialog and closes it through this method.
        hideLoadingDialog();
    }
}
