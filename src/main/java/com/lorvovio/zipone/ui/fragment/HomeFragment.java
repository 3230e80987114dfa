/*
 * Shows the home tab: a header of file categories above a list of archive files found in a stored
 * directory, plus a placeholder when that list is empty. initView creates the presenter, wires the
 * list, header and adapter, then asks the presenter to load files. Row taps open an archive
 * preview, and category taps open a browser, each only after storage permission is granted. The
 * "more" button opens a bottom sheet whose choice goes to the presenter. The presenter then calls
 * back into this fragment for confirm and input dialogs, and later for list updates and hiding the
 * loading dialog.
 */
package com.lorvovio.zipone.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.viterbi.basecore.EventStatConstant;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.utils.XXPermissionManager;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.FragmentHomeBinding;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.local.LocalFileActivity;
import com.lorvovio.zipone.ui.activity.local.LocalMeidaFileListActivity;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFilePreviewActivity;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;
import com.lorvovio.zipone.ui.view.HomeHeadView;
import com.lorvovio.zipone.util.VTBStringUtils;

import java.util.List;

public class HomeFragment extends BaseFragment<FragmentHomeBinding, HomeFragmentContract.Presenter> implements HomeFragmentContract.View {
    private String TAG = HomeFragment.class.getSimpleName();
    private FileItemAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from any activity this tab launched records the
        // first-tab event again.
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB1);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // Created first because the click handlers and the getFileInfo call at the end of initView
        // all go through presenter.
        createPresenter(new HomeFragmentPresenter(this));

        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.setRefreshProgressStyle(22);
        binding.recyclerview.setLoadingMoreProgressStyle(7);
        // Pull-to-refresh and load-more both just end the spinner at once; the list is never
        // reloaded here and only changes through the presenter callbacks below.
        binding.recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                binding.recyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                binding.recyclerview.refreshComplete();
            }
        });

        HomeHeadView headView = new HomeHeadView(getActivity());
        headView.setOnItemListener(new HomeHeadView.HomeHeadViewListener() {
            @Override
            public void onItemClick(FileCategoryType type) {
                // Both READ and WRITE external storage are requested behind a confirmation popup;
                // when the result is false nothing happens.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean result) {
                                if (result) {
                                    // Only the All category opens the directory browser; every
                                    // other category opens the media list with the category passed
                                    // under the "type" extra.
                                    if (type == FileCategoryType.All){
                                        openLocalFileDir(type);
                                    } else {
                                        Intent it = new Intent(getActivity(), LocalMeidaFileListActivity.class);
                                        it.putExtra("type", type);
                                        startActivity(it);
                                    }
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
        binding.recyclerview.addHeaderView(headView);

        adapter = new FileItemAdapter(getContext(), new FileItemAdapter.FileItemAdapterListener() {
            @Override
            public void onClickItem(int position, FileModel fileModel) {

                // The archive preview gets the file path under "zipRarFilePath" and opens only
                // once storage permission is granted.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean result) {
                                if (result) {
                                    Intent it = new Intent(getActivity(), ZipRarFilePreviewActivity.class);
                                    it.putExtra("zipRarFilePath", fileModel.getFilePath());
                                    startActivity(it);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onMoreClick(int position, FileModel fileModel) {
                // The sheet is shown from the stat manager's eventFinish callback rather than
                // directly, so it appears only after that call reports completion.
                VTBEventMgr.getInstance().statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                    @Override
                    public void eventFinish() {
                        showSimpleBottomSheetList(fileModel, "", true, false);
                    }
                });


            }
        });
        binding.recyclerview.setAdapter(adapter);

        // Loading is asynchronous; the result arrives on the main thread in showFileInfo, or never
        // when no directory path is stored.
        presenter.getFileInfo(getActivity());
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View v) {

    }


    /**
     * The sheet is dismissed before the clicked item's tag reaches the presenter, and selectModel
     * is captured so the presenter acts on the row that opened it.
     */
    private void showSimpleBottomSheetList(FileModel selectModel, CharSequence title, boolean allowDragDismiss, boolean withCheckedMark) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setAddCancelBtn(true)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withCheckedMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (presenter != null){
                            presenter.bottomSheetClickWith(tag, selectModel);
                        }
                    }
                });
        // A checked index is applied only when marks are requested.
        if (withCheckedMark) {
            builder.setCheckedIndex(40);
        }

        // These labels also serve as item tags, and bottomSheetClickWith compares the tag against
        // these exact strings, so a label changed here must be changed there too.
        builder.addItem("修改名称");
        builder.addItem("删除文件");
        builder.addItem("解压文件");

        builder.build().show();
    }

    private void openLocalFileDir(FileCategoryType fileCategoryType){
        Intent it = new Intent(getActivity(), LocalFileActivity.class);
        it.putExtra("type", fileCategoryType);
        startActivity(it);
    }

    @Override
    public void showFileInfo(List<FileModel> fileModels) {
        // A null list is logged as size 0.
        Log.i(TAG, "showFileInfo size:" + (fileModels != null ? fileModels.size() : 0));
        // Null and empty lists both show the placeholder, but the list is still passed to the
        // adapter unchanged, null included.
        if (fileModels != null && fileModels.size() > 0){
            binding.layoutPlacehold.setVisibility(View.GONE);
        } else {
            binding.layoutPlacehold.setVisibility(View.VISIBLE);
        }
        adapter.setData(fileModels);

    }

    @Override
    public void deleteFileWithConfirmDialog(FileModel selectModel) {
        // The file is deleted only from the confirm action; the presenter then reports back
        // through deleteFileFinsh, or shows a toast on failure.
        new QMUIDialog.MessageDialogBuilder(getContext())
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

    @Override
    public void renameFileWithInputDialog(FileModel selectModel) {
        // The dialog can't be cancelled by back or an outside touch, so only its two buttons close
        // it. An empty name keeps it open with a toast. The typed name excludes the extension,
        // because the presenter appends the original suffix: typing "a" for "b.zip" gives "a.zip".
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle("提示")
                .setPlaceholder("请输入新文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence newName = builder.getEditText().getText();
                    if (newName != null && newName.length() > 0) {
                        dialog.dismiss();
                        presenter.renameFileName(selectModel, newName.toString());
                    } else {
                        Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).show();


    }

    @Override
    public void decompressionFileWitPassWordDialog(FileModel selectModel) {
        // Built like the rename dialog. A non-empty password closes it and starts extraction
        // through decFileWithPassWord, which shows the loading dialog; an empty entry keeps it
        // open.
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        builder.setTitle("提示")
                .setPlaceholder("请输入密码")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence passWord = builder.getEditText().getText();
                    if (passWord != null && passWord.length() > 0) {
                        dialog.dismiss();
                        presenter.decFileWithPassWord(selectModel, passWord.toString());
                    } else {
                        Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).show();
    }

    @Override
    public void deleteFileFinsh(FileModel selectModel) {
        // Only this model is removed from the adapter; the directory is not listed again.
        adapter.deleteItem(selectModel);
    }

    @Override
    public void renameFileSuccess(FileModel newFileModel) {
        // The presenter has already updated this same FileModel's name and path in place, so a
        // refresh redraws the row without reloading.
        adapter.refreshData();
    }

    @Override
    public void hideLoading() {
        // Called by the presenter once extraction completes or errors, to close the dialog shown
        // when extraction started.
        hideLoadingDialog();
    }
}
