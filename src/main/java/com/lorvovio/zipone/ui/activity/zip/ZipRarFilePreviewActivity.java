/*
 * Shows the contents of an archive named in the launch extras and lets the user extract a
 * selection. The edit button toggles selection mode: the first tap turns it on, and the second
 * either extracts the selected items or leaves the mode. Before extracting, the presenter reports
 * whether a password is needed, and a dialog collects one if so. The presenter calls
 * decompressionFileEnd to reset the mode. Tapping an item asks the presenter to preview it, and
 * the presenter can ask for that file's password through openFileWithPassWord.
 */
package com.lorvovio.zipone.ui.activity.zip;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityFilePreviewBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;

import java.util.List;

public class ZipRarFilePreviewActivity
    extends BaseActivity<ActivityFilePreviewBinding, ZipRarFilePreviewActivityContract.Presenter>
    implements ZipRarFilePreviewActivityContract.View {
  private FileItemAdapter fileAdapter;

  /**
   * True while the list is in selection mode; the tv_edit label and the adapter's edit state
   * follow it.
   */
  private boolean isEdit;

  private String TAG = ZipRarFilePreviewActivity.class.getSimpleName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setDataBindingLayout(R.layout.activity_file_preview);
  }

  @Override
  public void bindEvent() {
    binding.igBack.setOnClickListener(this);
    binding.tvEdit.setOnClickListener(this);
  }

  @Override
  public void initView() {
    createPresenter(new ZipRarFilePreviewActivityPresenter(this));

    binding.rvContent.setLayoutManager(new LinearLayoutManager(this));

    fileAdapter =
        new FileItemAdapter(
            this,
            new FileItemAdapter.FileItemAdapterListener() {
              @Override
              public void onClickItem(int i, FileModel fileModel) {
                presenter.openFileToPreview(fileModel);
              }

              @Override
              public void onMoreClick(int i, FileModel fileModel) {}
            });
    fileAdapter.setHiddeMoreItem(true);
    binding.rvContent.setAdapter(fileAdapter);
    // The launch extras tell the presenter which archive to list.
    presenter.init(getIntent().getExtras());
    VTBEventMgr.getInstance().statEventBanner(this, binding.container);
    VTBEventMgr.getInstance().statEventActivity(this);
  }

  @Override
  public void onClickCallback(View v) {
    switch (v.getId()) {
      case R.id.ig_back:
        // Back is handled by the presenter, which can close the screen through isFinish.
        presenter.goBack();
        break;
      case R.id.tv_edit:
        if (isEdit) {
          // When items are selected, the adapter stays in edit mode until decompressionFileEnd
          // resets it; when none are selected, it is reset right here.
          isEdit = false;
          List<FileModel> selectFiles = fileAdapter.getSelectFile();
          if (!selectFiles.isEmpty()) {
            startDecompressionFile();
          } else {
            fileAdapter.setEdit(false);
            binding.tvEdit.setText("解压");
          }
        } else {
          isEdit = true;
          fileAdapter.setEdit(true);
          // isEdit was just set to true, so the label becomes "完成".
          binding.tvEdit.setText(isEdit ? "完成" : "解压");
        }
        break;
    }
  }

  @Override
  public void showFileInfo(List<FileModel> fileInfo) {
    fileAdapter.setData(fileInfo);
  }

  @Override
  public void openFileWithPassWord(String filePath) {
    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
    builder
        .setTitle("提示")
        .setPlaceholder("在此输入解压密码")
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction("取消", (dialog, index) -> dialog.dismiss())
        .addAction(
            "确定",
            (dialog, index) -> {
              CharSequence text = builder.getEditText().getText();
              if (text != null && text.length() > 0) {
                dialog.dismiss();
                presenter.openFileWithPassWord(filePath, text.toString());
              } else {
                Toast.makeText(ZipRarFilePreviewActivity.this, "在此输入解压密码", Toast.LENGTH_SHORT).show();
              }
            })
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .show();
  }

  @Override
  public void showTitle(String title) {
    binding.tvTitle.setText(title);
  }

  private void startDecompressionFile() {
    List<FileModel> selectFiles = fileAdapter.getSelectFile();
    // A null or empty selection shows a toast and stops.
    if (selectFiles == null || selectFiles.size() <= 0) {
      ToastUtils.showShort("请选择需要解压的文件");
      return;
    }
    // The presenter decides once whether the whole selection needs a password; files are not
    // checked one by one.
    if (presenter.checkNeedPassword()) {
      showPasswordInputDialog(selectFiles);
    } else {
      // Uses the overload without a password; the dialog path uses the overload that takes the
      // entered text.
      presenter.decompressionFiles(selectFiles);
    }
  }

  private void showPasswordInputDialog(List<FileModel> selectFiles) {
    QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
    builder
        .setTitle("提示")
        .setPlaceholder("在此输入解压密码")
        .setInputType(InputType.TYPE_CLASS_TEXT)
        .addAction("取消", (dialog, index) -> dialog.dismiss())
        .addAction(
            "确定",
            (dialog, index) -> {
              CharSequence text = builder.getEditText().getText();
              if (text != null && text.length() > 0) {
                dialog.dismiss();
                presenter.decompressionFiles(selectFiles, text.toString());
              } else {
                Toast.makeText(ZipRarFilePreviewActivity.this, "在此输入解压密码", Toast.LENGTH_SHORT).show();
              }
            })
        .setCancelable(false)
        .setCanceledOnTouchOutside(false)
        .show();
  }

  @Override
  public void decompressionFileEnd() {
    isEdit = false;
    fileAdapter.setEdit(false);
    binding.tvEdit.setText("解压");
  }

  @Override
  public void isFinish() {
    finish();
  }

  @Override
  public void hideLoading() {
    hideLoadingDialog();
  }
}
