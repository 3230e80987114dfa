/*
 * Presenter for the main screen that passes its view to the BaseCommonPresenter constructor and
 * adds no behaviour of its own; MainActivity creates it in initView.
 */
package com.lorvovio.zipone.ui.activity.main;

import com.viterbi.common.base.BaseCommonPresenter;

/**
 * 主activity
 */
public class MainActivityPresenter extends BaseCommonPresenter<MainActivityContract.View>
    implements MainActivityContract.Presenter {
  private MainActivityContract.View view;
  private String TAG = MainActivityPresenter.class.getSimpleName();

  public MainActivityPresenter(MainActivityContract.View view) {
    super(view);
  }
}
