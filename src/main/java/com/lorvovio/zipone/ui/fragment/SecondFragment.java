/*
 * Shows the entries of the saved unzip directory in a pull-to-refresh list with a header, and
 * turns user actions into presenter calls. initView wires the header, which opens the zip/rar list
 * after storage permission or creates a folder. It also wires the adapter, which opens directories
 * or offers rename, delete and move for an entry, and then asks the presenter to load the list.
 * The presenter answers through the View callbacks, which update the adapter and toggle the empty
 * placeholder. Rename, delete and folder creation each go through a QMUI dialog whose confirm
 * action calls the presenter, while move hands the entry to FileDirSelectActivity.
 */
package com.lorvovio.zipone.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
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
import com.lorvovio.zipone.databinding.FragmentSecondBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.FileDirSelectActivity;
import com.lorvovio.zipone.ui.activity.FileListActivity;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFileListActivity;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;
import com.lorvovio.zipone.ui.view.SecondHeadView;
import com.lorvovio.zipone.util.VTBStringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends BaseFragment<FragmentSecondBinding, SecondFragmentContract.Presenter>
        implements SecondFragmentContract.View {
    private String TAG = SecondFragment.class.getSimpleName();

    /**
     * Created in initView and written by every View callback, so those callbacks depend on
     * initView having run first.
     */
    private FileItemAdapter adapter;

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_second;
    }

    @Override
    public void initView() {
        // The presenter is created first because the dialogs and the final init call below all go
        // through it.
        createPresenter(new SecondFragmentPresenter(this));

        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.setRefreshProgressStyle(22);
        binding.recyclerview.setLoadingMoreProgressStyle(7);
        // Both gestures only stop the spinner at once; neither reloads any data.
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

        SecondHeadView secondHeadView = new SecondHeadView(getActivity());
        secondHeadView.setOnItemListener(new SecondHeadView.SecondHeadViewListener() {
            @Override
            public void onItemClick() {
                // Asks for read and write storage permission behind a confirm prompt;
                // ZipRarFileListActivity opens only when the result is granted, and a refusal does
                // nothing.
                XXPermissionManager.requestPersmissionsOnConfirmPopupPrompt(mContext, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取", true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new XXPermissionManager.PermissionListener() {
                            @Override
                            public void requestResult(boolean isOk) {
                                if (isOk) {
                                    Intent intent = new Intent(getActivity(), ZipRarFileListActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            @Override
            public void onCreateFileDir() {
                showCreateDirDialog();
            }
        });
        // The header is added before the adapter is set, so it sits above the file rows.
        binding.recyclerview.addHeaderView(secondHeadView);

        adapter = new FileItemAdapter(getContext(), new FileItemAdapter.FileItemAdapterListener() {
            @Override
            public void onClickItem(int position, FileModel obj) {
                // Directories open in FileListActivity with their path under the "filePath" extra;
                // any other entry only shows a toast.
                if (obj.isDir()) {
                    Intent intent = new Intent(getActivity(), FileListActivity.class);
                    intent.putExtra("filePath", obj.getFilePath());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("暂时不支持这一类型文件打开");
                }
            }

            @Override
            public void onMoreClick(int position, FileModel obj) {
                //统计打点
                VTBEventMgr.getInstance()
                        .statEventCommon(getActivity(), new VTBEventMgr.EventCallback() {
                            @Override
                            public void eventFinish() {
                                showSimpleBottomSheetList(obj, "", true, false);
                            }
                        });

            }
        });
        binding.recyclerview.setAdapter(adapter);

        // The list is loaded only after the adapter is set, because showFileInfo writes straight
        // into the adapter.
        presenter.init(getActivity());
        //统计打点
        VTBEventMgr.getInstance().statEventBanner(getActivity(),binding.container);

    }

    @Override
    public void onResume() {
        super.onResume();
        //统计打点
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB2);
    }

    /**
     * Builds a three-item action sheet for selectModel. The click handler passes the item's tag to
     * bottomSheetClickWith, which compares it against these same label strings.
     */
    private void showSimpleBottomSheetList(FileModel selectModel, CharSequence title, boolean allowDragDismiss, boolean withMark) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
        builder.setGravityCenter(true)
                .setSkinManager(QMUISkinManager.defaultInstance(getContext()))
                .setTitle(title)
                .setAddCancelBtn(true)
                .setAllowDrag(allowDragDismiss)
                .setNeedRightMark(withMark)
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // Actions are dispatched only while a presenter is attached; the sheet is
                        // dismissed either way.
                        if (null != presenter) {
                            bottomSheetClickWith(tag, selectModel);
                        }
                    }
                });
        if (withMark) {
            // Only reached when withMark is true; initView always passes false.
            builder.setCheckedIndex(40);
        }

        builder.addItem("修改名称");
        builder.addItem("删除文件");
        builder.addItem("移动到");
        builder.build().show();
    }

    /**
     * Dispatches on the exact label text, so any change to the labels in showSimpleBottomSheetList
     * must be repeated here; an unmatched tag does nothing.
     */
    void bottomSheetClickWith(String itemName, FileModel selectModel) {
        if (itemName.equals("修改名称")) {
            //调用修改名称
            renameFileWithInputDialog(selectModel);
        } else if (itemName.equals("删除文件")) {
            deleteFileWithConfirmDialog(selectModel);
        } else if (itemName.equals("移动到")) {

            // The one entry goes into an ArrayList so it can be sent as a Serializable extra, and
            // isMove set to true requests a move rather than a copy. Serialising the list also
            // serialises its FileModel elements.
            List<FileModel> list = new ArrayList <>();
            list.add(selectModel);
            //使用附带的选择的文件列表打开选择界面
            Intent intent = new Intent(getContext(), FileDirSelectActivity.class);
            intent.putExtra(FileDirSelectActivity.selectFilesKey, (Serializable) list);
            intent.putExtra(FileDirSelectActivity.isMove, true);
            startActivity(intent);
        }
    }

    public void renameFileWithInputDialog(FileModel selectModel) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        // Cancelling and outside taps are turned off below, so the dialog closes only through its
        // two actions.
        builder.setTitle("提示")
                .setPlaceholder("请输入新文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    // Empty input keeps the dialog open and shows a toast. Non-empty text is
                    // passed as typed, with no trimming, and the result comes back through
                    // renameFileSuccess.
                    if (text != null && text.length() > 0) {
                        dialog.dismiss();

                        presenter.renameFileName(selectModel, text.toString());
                    } else {
                        Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false).show();
    }

    public void deleteFileWithConfirmDialog(FileModel selectModel) {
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
                        // The dialog closes before the delete starts; the adapter is updated later
                        // in deleteFileFinsh.
                        presenter.deleteFile(selectModel);
                    }
                })
                .show();
    }

    private void showCreateDirDialog() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(getContext());
        // The dialog works like the rename dialog and can only be closed through its actions.
        builder.setTitle("提示")
                .setPlaceholder("在此输入您的文件名")
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("确定", (dialog, index) -> {
                    CharSequence text = builder.getEditText().getText();
                    // The typed name goes to the presenter unchanged, and the presenter appends it
                    // to the unzip directory path.
                    if (text != null && text.length() > 0) {
                        dialog.dismiss();
                        presenter.createFileDir(text.toString());
                    } else {
                        Toast.makeText(getActivity(), "请输入文件名", Toast.LENGTH_SHORT).show();
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .show();

    }


    @Override
    public void bindEvent() {
    }

    public void refreshUI() {
        // Reloads the whole list through the same path that initView uses.
        presenter.init(getActivity());
    }

    @Override
    public void onClickCallback(View view) {

    }


    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showFileInfo(List<FileModel> fileModels) {
        // The adapter receives the list even when it is null or empty. The placeholder is shown in
        // exactly those two cases, for example size 0 makes it VISIBLE and size 3 makes it GONE.
        adapter.setData(fileModels);

        if (null != fileModels && fileModels.size() > 0) {
            binding.layoutPlacehold.setVisibility(View.GONE);
        } else {
            binding.layoutPlacehold.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void createDirSuccess(FileModel fileModel) {
        // The new folder is added through addOneItem and is not sorted with the others until the
        // next init reload.
        adapter.addOneItem(fileModel);
    }

    @Override
    public void deleteFileFinsh(FileModel selectModel) {
        // Only the adapter's copy is removed here; the presenter handles the file on disk.
        adapter.deleteItem(selectModel);
    }

    @Override
    public void renameFileSuccess(FileModel selectModel) {
        // Redraws the adapter's current data; the directory is not listed again.
        adapter.refreshData();
    }
}
