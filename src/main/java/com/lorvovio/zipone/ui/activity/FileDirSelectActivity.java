/*
 * Screen for picking a destination folder. It builds a FileItemAdapter listing folders, hands the
 * intent extras to FileDirSelectActivityPresenter, and routes back and confirm clicks to it. The
 * presenter drives the screen through the View callbacks, setting the title and list on each
 * folder change and calling isFinish when leaving. The extras are read under the two key constants
 * declared here.
 */
package com.lorvovio.zipone.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityFileDirSelectBinding;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.adapter.FileItemAdapter;

import java.util.List;

/**
 * 选择目标文件夹, 把 selectFilesKey 带来的文件移动(isMove)或复制进去
 */
public class FileDirSelectActivity extends BaseActivity<ActivityFileDirSelectBinding, FileDirSelectActivityContract.Presenter>
        implements FileDirSelectActivityContract.View {
    /**
     * Bundle key for a Serializable list of FileModel to move or copy.
     */
    public static final String selectFilesKey = "selectFilesKey";
    /**
     * Bundle key for a boolean; when it is absent, files are copied.
     */
    public static final String isMove = "isMove";

    private FileItemAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_file_dir_select);
    }

    @Override
    public void initView() {
        // Created first, so that the adapter callback below and the init call at the end both find
        // presenter set.
        createPresenter(new FileDirSelectActivityPresenter(this));
        fileAdapter = new FileItemAdapter(this, new FileItemAdapter.FileItemAdapterListener() {
            @Override
            public void onClickItem(int position, FileModel obj) {
                presenter.openDir(obj.filePath);
            }

            @Override
            public void onMoreClick(int position, FileModel obj) {

            }
        });
        // Hides each row's more button, matching the empty onMoreClick above.
        fileAdapter.setHiddeMoreItem(true);
        binding.rvContent.setLayoutManager(new LinearLayoutManager(this));
        binding.rvContent.setAdapter(fileAdapter);
        // Runs last, because init calls openDir, which pushes the first folder list into
        // fileAdapter.
        presenter.init(getIntent().getExtras());
    }

    @Override
    public void bindEvent() {
        binding.igBack.setOnClickListener(this);
        binding.btConfirm.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ig_back:
                presenter.goBack();
                break;
            case R.id.bt_confirm:
                presenter.confirm();
                break;
        }
    }

    @Override
    public void isFinish() {
        finish();
    }

    @Override
    public void showTitle(String title) {
        binding.tvTitle.setText(title);
    }

    @Override
    public void showFileInfo(List<FileModel> files) {
        fileAdapter.setData(files);
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }
}
