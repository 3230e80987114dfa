/*
 * Declares the view and presenter roles for the main screen; the view adds one callback,
 * insertModelFinish, and the presenter adds nothing.
 */
package com.lorvovio.zipone.ui.activity.main;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;

/**
 * 主activity
 */
public interface MainActivityContract {
  interface View extends BaseView {
    void insertModelFinish();
  }

  interface Presenter extends BasePresenter {}
}
