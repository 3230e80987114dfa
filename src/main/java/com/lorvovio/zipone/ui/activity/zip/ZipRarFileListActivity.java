/*
 * Lists archive files found by the presenter and lets the user extract one through a bottom sheet.
 * initView builds the list and calls presenter.init, whose result later comes back through
 * showFileInfo. The more button on an item opens a sheet with a single "解压文件" entry. Choosing it
 * runs an event hook, checks whether the archive needs a password, asks for one in a dialog if so,
 * and then hands the file and password to presenter.decFileWithPassWord.
 */
package com.lorvovio.zipone.ui.activity.zip;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityZipRarFilePreviewBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.manager.UnRarManager;
import com.lorvovio.zipone.manager.UnZipManager;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;
import com.lorvovio.zipone.util.FileUtils;

import java.io.File;
import java.util.List;

public class ZipRarFileListActivity
    extends BaseActivity<
        ActivityZipRarFilePreviewBinding, ZipRarFileListActivityContract.Presenter>
    implements ZipRarFileListActivityContract.View {
  private String TAG = ZipRarFileListActivity.class.getSimpleName();
  private FileItemAdapter fileListAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setDataBindingLayout(R.layout.activity_zip_rar_file_preview);
  }

  @Override
  public void bindEvent() {
    binding.ivBack.setOnClickListener(this);
  }

  @Override
  public void initView() {
    createPresenter(new ZipRarFileListActivityPresenter(this));

    binding.rvFileList.setLayoutManager(new LinearLayoutManager(this));
    // A plain item tap does nothing; only the more button acts.
    fileListAdapter =
        new FileItemAdapter(
            this,
            new FileItemAdapter.FileItemAdapterListener() {
              @Override
              public void onClickItem(int i, FileModel fileModel) {}

              @Override
              public void onMoreClick(int i, FileModel fileModel) {
                // Opens with an empty title, dragging allowed and check marks on.
                showSimpleBottomSheetList(fileModel, "", true, true);
              }
            });
    binding.rvFileList.setAdapter(fileListAdapter);
    // The adapter must exist before init, because the loaded list is passed straight to its
    // setData.
    presenter.init();
    VTBEventMgr.getInstance().statEventBanner(this, binding.container);
    VTBEventMgr.getInstance().statEventActivity(this);
  }

  @Override
  public void onClickCallback(View v) {
    if (v.getId() == R.id.iv_back) {
      onBackPressed();
    }
  }

  /**
   * The selected model is final so the click handler can still act on it after the sheet is
   * dismissed.
   */
  private void showSimpleBottomSheetList(
      final FileModel selectModel,
      CharSequence title,
      boolean allowDragDissmiss,
      boolean withMark) {
    QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
    builder
        .setGravityCenter(true)
        .setSkinManager(QMUISkinManager.defaultInstance(this))
        .setTitle(title)
        .setAddCancelBtn(true)
        .setAllowDrag(allowDragDissmiss)
        .setNeedRightMark(withMark)
        .setOnSheetItemClickListener(
            new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
              @Override
              public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                dialog.dismiss();
                // The action runs only when VTBEventMgr.statEventCommon calls eventFinish; if
                // there is no presenter, nothing happens.
                if (presenter != null) {
                  VTBEventMgr.getInstance()
                      .statEventCommon(
                          ZipRarFileListActivity.this,
                          new VTBEventMgr.EventCallback() {
                            @Override
                            public void eventFinish() {
                              // tag carries the item's text, which bottomSheetClickWith compares
                              // against.
                              bottomSheetClickWith(tag, selectModel);
                            }
                          });
                }
              }
            });
    if (withMark) {
      builder.setCheckedIndex(40);
    }
    // The item's text doubles as the tag that bottomSheetClickWith matches.
    builder.addItem("解压文件");
    builder.build().show();
  }

  /**
   * Acts only on the "解压文件" tag; any other tag is ignored.
   */
  void bottomSheetClickWith(String tag, FileModel selectModel) {
    if (tag.equals("解压文件")) {
      boolean hasPassWord = false;
      // The suffix picks the library: exactly "rar" uses UnRarManager, and every other suffix goes
      // through UnZipManager. For example, "a.rar" gets the rar check and "a.7z" gets the zip
      // check.
      if ("rar".equals(FileUtils.getFileSuffix(selectModel.filePath))) {
        hasPassWord =
            UnRarManager.getInstance().checkRarFileHasPassword(new File(selectModel.filePath));
      } else {
        hasPassWord = UnZipManager.getInstance().checkZipFileHasPassword(selectModel.filePath);
      }
      if (hasPassWord) {
        decompressionFileWitPassWordDialog(selectModel);
      } else {
        // No password is needed, so an empty string is passed.
        presenter.decFileWithPassWord(selectModel, "");
      }
    }
  }

  public void decompressionFileWitPassWordDialog(FileModel selectModel) {
    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
    builder
        .setTitle("提示")
        .setPlaceholder("请输入密码")
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction("取消", (dialog, index) -> dialog.dismiss())
        .addAction(
            "确定",
            (dialog, index) -> {
              CharSequence text = builder.getEditText().getText();
              // An empty entry keeps the dialog open and shows a toast, so this path never sends
              // an empty password to the presenter.
              if (text != null && text.length() > 0) {
                dialog.dismiss();
                presenter.decFileWithPassWord(selectModel, text.toString());
              } else {
                Toast.makeText(ZipRarFileListActivity.this, "请输入文件名", Toast.LENGTH_SHORT).show();
              }
            })
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .show();
  }

  @Override
  public void showFileInfo(List<FileModel> fileInfo) {
    // A null or empty list shows the placeholder, and the adapter still receives the same value.
    if (fileInfo == null || fileInfo.size() <= 0) {
      binding.layoutPlacehold.setVisibility(View.VISIBLE);
    } else {
      binding.layoutPlacehold.setVisibility(View.GONE);
    }
    fileListAdapter.setData(fileInfo);
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }
}
