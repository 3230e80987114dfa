/*
 * Shows the contents of one directory as a single-column list and turns taps and menu choices into
 * presenter calls. initView builds the adapter and hands the intent extras to
 * FileListActivityPresenter. That presenter answers through the View callbacks at the bottom,
 * which replace, trim or refresh the adapter's data. Tapping a directory opens it in place and
 * tapping a file hands it to FileOpen. The more button opens a bottom sheet whose label picks
 * rename, delete, move to another directory or move out one level, and the back arrow walks up
 * toward the starting directory before finishing.
 */
package com.lorvovio.zipone.ui.activity;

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

import butterknife.OnClick;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityFileListBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;
import com.lorvovio.zipone.util.FileOpen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity<ActivityFileListBinding, FileListActivityContract.Presenter>
    implements FileListActivityContract.View{
    private String TAG = FileListActivity.class.getSimpleName();
    private FileItemAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_file_list);

    }

    @Override
    public void initView() {
        // The presenter is created first because presenter.init below and the adapter callbacks
        // both call through the presenter field.
        createPresenter(new FileListActivityPresenter(this));

        fileAdapter = new FileItemAdapter(this, new FileItemAdapter.FileItemAdapterListener() {
            @Override
            public void onClickItem(int position, FileModel obj) {
                Log.d(TAG,"onClickItem isDir:"+obj.isDir);
                if(obj.isDir){
                    // Clears the adapter's select-all status before the list is replaced by the
                    // entries of the newly opened directory.
                    fileAdapter.resetSelectAllStatus();
                    presenter.openDir(obj.filePath);
                }else{
                    FileOpen.openFile(FileListActivity.this,obj.filePath);
                }
            }

            @Override
            public void onMoreClick(int position, FileModel obj) {
                // These labels are also the tags that bottomSheetClickWith compares by exact
                // string, so changing one here means changing the matching branch there.
                String[] actions = {"修改名称","删除文件","移动到","移出"};
                showSimpleBottomSheetList(obj,"",actions,true,true);
            }
        });
        binding.rvContent.setAdapter(fileAdapter);
        // A one-column GridLayoutManager lays the items out as a plain vertical list.
        binding.rvContent.setLayoutManager(new GridLayoutManager(this,1));
        binding.rvContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            }
        });


        // Runs after the adapter is attached, so the listing the presenter later posts back
        // through showFileInfo has an adapter to land in; null extras leave the screen without a
        // title or entries.
        presenter.init(getIntent().getExtras());

        VTBEventMgr.getInstance().statEventBanner(this,binding.container);
        VTBEventMgr.getInstance().statEventActivity(this);

    }


    /**
     * Builds a centred QMUI bottom sheet with a cancel button and one row per label, and after
     * dismissing it routes the chosen row's tag, together with the file the sheet was opened for,
     * to bottomSheetClickWith.
     */
    private void showSimpleBottomSheetList(FileModel selectModel,
                                           CharSequence title,
                                           String[] listItems,
                                           boolean allowDragDismiss,
                                           boolean haveRight) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(this))
                .setTitle(title)
                .setAddCancelBtn(true)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(haveRight)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();

                        bottomSheetClickWith(tag,selectModel);

                    }
                });

        if(haveRight){
            builder.setCheckedIndex(40);
        }

        for (String tag : listItems) {
            builder.addItem(tag);
        }
        builder.build().show();
    }


    /**
     * Dispatches on the sheet label: rename and delete go through dialogs, move to opens
     * FileDirSelectActivity with the file as a one-item list and the move flag set, and move out
     * asks the presenter to shift the item up; any other tag does nothing.
     */
    void bottomSheetClickWith(String tag,FileModel selectModel){
        if(tag.equals("修改名称")){
            renameFileWithInputDialog(selectModel);

        }else if(tag.equals("删除文件")){
            deleteFileWithConfirmDialog(selectModel);
        }else if(tag.equals("移动到")){

            List<FileModel> selectFiles = new ArrayList<>();
            selectFiles.add(selectModel);

            Intent intent = new Intent(this, FileDirSelectActivity.class);
            // The ArrayList is cast to Serializable so it can travel as an intent extra under
            // FileDirSelectActivity.selectFilesKey.
            intent.putExtra(FileDirSelectActivity.selectFilesKey, (Serializable) selectFiles);

            intent.putExtra(FileDirSelectActivity.isMove, true);
            startActivity(intent);

        }else if(tag.equals("移出")){
            presenter.moveFileDoPrefixDir(selectModel);
        }
    }


    /**
     * Only the confirm action reaches presenter.deleteFile; the result comes back through
     * deleteFileFinsh, which drops the item from the adapter.
     */
    public void deleteFileWithConfirmDialog(FileModel selectModel) {
        new QMUIDialog.MessageDialogBuilder(this)
            .setTitle("是否删除当前选择文件")
            .addAction("取消", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                }
            })
            .addAction("确定", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    dialog.dismiss();
                    presenter.deleteFile(selectModel);

                }
            })
            .show();
    }


    /**
     * The dialog cannot be closed by back or by an outside touch, so only its two buttons close
     * it.
     */
    public void renameFileWithInputDialog(FileModel selectModel) {

        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("提示")
            .setPlaceholder("请输入新文件名")
            .setInputType(InputType.TYPE_CLASS_TEXT)
            .addAction("取消", (dialog, index) -> dialog.dismiss())
            .addAction("确定", (dialog, index) -> {

                CharSequence text = builder.getEditText().getText();
                // Empty input keeps the dialog open and shows a toast asking for a name; a
                // non-empty name goes to the presenter, which reports back through
                // renameFileSuccess.
                if (text != null && text.length() > 0) {
                    dialog.dismiss();
                    presenter.renameFileName(selectModel, text.toString());
                } else {
                    Toast.makeText(FileListActivity.this, "请输入文件名", Toast.LENGTH_SHORT).show();
                }

            })
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .show();
    }



    /**
     * Bound by FileListActivity_ViewBinding; the presenter decides whether back climbs one
     * directory or finishes the activity.
     */
    @OnClick({R.id.iv_back})
    public void onClickView(View v) {
        if (v.getId() == R.id.iv_back) {
            presenter.goBack();
        }
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void isFinish() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * Replaces the whole list with the directory entries the presenter loaded and sorted.
     */
    @Override
    public void showFileInfo(List<FileModel> files) {
        fileAdapter.setData(files);
    }

    /**
     * Called once a move out has copied and deleted the entry; it has left this directory, so it
     * is removed without reloading the listing.
     */
    @Override
    public void moveFinish(FileModel file) {
        fileAdapter.deleteItem(file);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Refreshes the adapter in place instead of reloading the directory from disk.
     */
    @Override
    public void renameFileSuccess(FileModel fileModel) {
        fileAdapter.refreshData();
    }

    @Override
    public void deleteFileFinsh(FileModel file) {
        fileAdapter.deleteItem(file);
    }
}
