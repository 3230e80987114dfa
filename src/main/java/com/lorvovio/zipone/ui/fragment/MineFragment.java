/*
 * Shows the profile tab. It holds a switch for personalized recommendations and rows for feedback,
 * clearing the cache, about, terms and privacy. Row clicks are routed by view id in
 * onClickCallback: most start an activity, and the cache row goes to the presenter. The presenter
 * is created in initView and asked for the screen's data; results come back through the View
 * methods, such as showing the cache size text.
 */
package com.lorvovio.zipone.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.viterbi.basecore.EventStatConstant;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseFragment;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.FragmentMineBinding;

public class MineFragment extends BaseFragment<FragmentMineBinding, MineFragmentContract.Presenter> implements MineFragmentContract.View {
    private static String TAG = "MineFragment";

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {

        // The switch takes the stored state before its listener is attached, so setting it at
        // start does not write the value back.
        boolean haveOpen = VTBEventMgr.getInstance().statEventPersonalType(getActivity());
        binding.stGxh.setChecked(haveOpen);
        binding.stGxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //个人化推荐
                VTBEventMgr.getInstance().statEventPersonalType(getActivity(), isChecked);
            }
        });

        // Must run before getCommoneData and before any click reaches the cache row, which goes
        // through presenter.
        createPresenter(new MineFragmentPresenter(this));
        presenter.getCommoneData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the third-tab event on every resume.
        VTBEventMgr.getInstance().statEventTab(getActivity(), EventStatConstant.PAGE_TAB3);
    }

    @Override
    public void bindEvent() {
        // Every row uses this fragment as its click listener, and onClickCallback routes the click
        // by view id.
        binding.layoutYijian.setOnClickListener(this);
        binding.layoutHuancun.setOnClickListener(this);
        binding.layoutAbout.setOnClickListener(this);
        binding.layoutTiaokuan.setOnClickListener(this);
        binding.layoutYinsi.setOnClickListener(this);
        binding.layoutAbout.setOnClickListener(this);
    }

    @Override
    public void onClickCallback(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.layout_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.layout_yijian:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.layout_huancun:
                //清理缓存
                if (presenter != null) {
                    presenter.clearCacheFileSize();
                }
                break;
            case R.id.layout_tiaokuan:
                // Terms and privacy open the same activity, and the "type" extra holds the name of
                // the enum constant that picks which text is shown; only privacy also gets the
                // channel value.
                Intent agreement = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                agreement.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                agreement.putExtra("replayCompanyName", "示例工作室");
                agreement.putExtra("replayAppName", "解压专家全能王");
                agreement.putExtra("app_terms", App.APP_TERMS);
                startActivity(agreement);
                break;
            case R.id.layout_yinsi:
                Intent privacy = new Intent(getContext(), UserPrivacyOrAgreementActivity.class);
                privacy.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                privacy.putExtra("replayCompanyName", "示例工作室");
                privacy.putExtra("replayAppName", "解压专家全能王");
                privacy.putExtra("channelType", App.viterbi_app_channel);
                privacy.putExtra("app_privacy", App.APP_PRIVACY);
                startActivity(privacy);
                break;
        }
    }

    @Override
    public void showCacheFileSize(String size) {
        // The text is shown exactly as the presenter formats it.
        binding.tvCacheSize.setText(size);
    }

    @Override
    public void showRecordInfo() {

    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }


}
