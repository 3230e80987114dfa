/*
 * Startup screen that makes the user accept the privacy terms, then initializes VTBEventMgr and
 * hands off to MainActivity. onCreate binds the layout, creates a LauncherPresenter and calls
 * permissionsCheck. A stored consent flag decides whether to show PermissionsDialog or call
 * presenter.initWithPermissions at once. The presenter answers through toMain, which starts the
 * SDK init. Its callback runs start, and the splash callback there opens MainActivity and finishes
 * this activity so back does not return to it.
 */
package com.lorvovio.zipone.ui.activity.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;
import com.viterbi.common.utils.SharedPreferencesUtil;
import com.viterbi.common.widget.dialog.PermissionsDialog;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityLauncherBinding;
import com.lorvovio.zipone.ui.activity.main.MainActivity;

public class LauncherActivity extends BaseActivity<ActivityLauncherBinding, LauncherContract.Presenter> implements LauncherContract.View {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is bound before the presenter and the consent check run, because later code
        // reads binding.masker and binding.container.
        setDataBindingLayout(R.layout.activity_launcher);
        createPresenter(new LauncherPresenter(this));
        // Runs last so that the presenter already exists when consent is stored and
        // initWithPermissions is called straight away.
        permissionsCheck();
    }

    /**
     * The overlay consumes every touch while VTBEventMgr reports a web state. Returning true
     * consumes the event; returning false leaves it unconsumed so it reaches the views underneath.
     */
    public void bindEvent() {
        //网页状态下拦截遮罩层的触摸事件
        binding.masker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (VTBEventMgr.getInstance().statWebStatus()) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Passes binding.container to the splash flow. MainActivity opens only when that flow reports
     * eventFinish, and finish removes the launcher from the back stack.
     */
    private void start() {
        VTBEventMgr.getInstance().statEventSplash(this, binding.container, new VTBEventMgr.EventCallback() {
            @Override
            public void eventFinish() {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * The agree-privacy flag is set to true only in onYes. The dialog therefore appears on every
     * launch until the user accepts, and later launches go straight to the presenter.
     */
    private void permissionsCheck() {
        if (!SharedPreferencesUtil.getArgeePrivacy(this)) {
            showPermissionsDialog();
        } else {
            presenter.initWithPermissions();
        }
    }

    private void showPermissionsDialog() {
        PermissionsDialog dialog = new PermissionsDialog(this, new PermissionsDialog.Callback() {
            @Override
            public void onYes() {
                // Third-party SDK setup runs before the presenter continues. The consent flag is
                // saved after both calls so that later launches skip the dialog.
                App.getInstance().initThirdSdk();
                presenter.initWithPermissions();
                SharedPreferencesUtil.setArgeePrivacy(LauncherActivity.this, true);
            }

            @Override
            public void onNo() {
                // Declining exits the whole app through App, not just this activity.
                App.getInstance().exit();
            }

            @Override
            public void onYinsi() {
                // Both document links open UserPrivacyOrAgreementActivity. The type extra selects
                // the privacy text, and only this branch also passes the channel and app_privacy.
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                intent.putExtra("replayCompanyName", "示例软件工作室");
                intent.putExtra("replayAppName", "解压专家全能王");
                intent.putExtra("channelType", App.viterbi_app_channel);
                intent.putExtra("app_privacy", App.APP_PRIVACY);
                startActivity(intent);
            }

            @Override
            public void onXieyi() {
                Intent intent = new Intent(LauncherActivity.this, UserPrivacyOrAgreementActivity.class);
                // Same screen as the privacy link, but the type selects the agreement text and
                // app_terms is passed instead of app_privacy.
                intent.putExtra("type", UserPrivacyOrAgreementActivity.PRIVACY.agreement.name());
                intent.putExtra("replayCompanyName", "示例软件工作室");
                intent.putExtra("replayAppName", "解压专家全能王");
                intent.putExtra("app_terms", App.APP_TERMS);
                startActivity(intent);
            }
        });
        // The dialog is not shown if the activity is already finishing.
        if (!mContext.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * The presenter calls this after initWithPermissions. Navigation waits for the SDK init
     * callback so that the splash in start runs on an initialized core.
     */
    @Override
    public void toMain() {

        // 初始化维特比SDK
        VTBEventMgr.getInstance().init(this, App.viterbi_app_channel, new VTBEventMgr.VTBCoreInitCallback() {
            @Override
            public void initFinish() {
                //初始化 维特比core 完成之后，跳转到主页
                LauncherActivity.this.start();
            }
        });

    }


    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    /**
     * No click handling is needed here; the only interactive view is the masker, whose touch
     * listener is set in bindEvent.
     */
    @Override
    public void onClickCallback(View view) {

    }

    @Override
    public void initView() {

    }
}
