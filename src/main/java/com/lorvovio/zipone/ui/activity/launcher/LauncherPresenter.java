/*
 * Presenter for the launcher screen, whose initWithPermissions goes straight to the main screen
 * through view.toMain and does no other work.
 */
package com.lorvovio.zipone.ui.activity.launcher;

import com.viterbi.common.base.BaseCommonPresenter;

public class LauncherPresenter extends BaseCommonPresenter<LauncherContract.View> implements LauncherContract.Presenter {

    public LauncherPresenter(LauncherContract.View view) {
        super(view);
    }

    @Override
    public void initWithPermissions() {
        view.toMain();
    }
}
