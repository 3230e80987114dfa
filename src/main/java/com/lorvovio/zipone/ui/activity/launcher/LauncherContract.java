/*
 * MVP contract for the launcher: the presenter continues after consent, then calls the view's
 * toMain.
 */
package com.lorvovio.zipone.ui.activity.launcher;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;

public interface LauncherContract {
    interface Presenter extends BasePresenter{
        void initWithPermissions();
    }

    interface View extends BaseView{
        void toMain();
    }
}
