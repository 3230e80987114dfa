/*
 * Hosts three tab fragments in a ViewPager driven by three radio buttons, keeping pager and
 * buttons in step both ways and tracking the shown page in mPostion. onCreate sets the layout,
 * prepares a fragment manager and transaction, and inspects the launch intent. onNewIntent
 * inspects later intents the same way. receiveActionSend resolves the path of a viewed or shared
 * file and only logs it. onActivityResult forwards results to the fragment at mPostion, so that
 * index must match the tab on screen.
 */
package com.lorvovio.zipone.ui.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.base.BaseActivity;
import com.lorvovio.zipone.App;
import com.lorvovio.zipone.R;
import com.lorvovio.zipone.databinding.ActivityMainBinding;
import com.lorvovio.zipone.ui.adapter.MainAdapter;
import com.lorvovio.zipone.ui.fragment.HomeFragment;
import com.lorvovio.zipone.ui.fragment.MineFragment;
import com.lorvovio.zipone.ui.fragment.SecondFragment;
import com.lorvovio.zipone.util.UriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主activity
 */
public class MainActivity extends BaseActivity<ActivityMainBinding, MainActivityContract.Presenter>
    implements MainActivityContract.View {
  public FragmentManager fragmentManager;
  public FragmentTransaction mFragmentTransaction;
  private String TAG = MainActivity.class.getSimpleName();
  private MainActivityContract.Presenter presenter;
  /**
   * Same order as mFragmentList and the pager pages, so index i in each list is the same tab.
   */
  List<RadioButton> radiobuttons = new ArrayList<>();
  List<Fragment> mFragmentList = new ArrayList<>();
  private Fragment homeFragment = new HomeFragment();
  private Fragment secondFragment = new SecondFragment();
  private Fragment mineFragment = new MineFragment();
  /**
   * Index of the selected page, 0 to 2. Both the pager listener and the radio listener set it, and
   * onActivityResult reads it.
   */
  private int mPostion = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setDataBindingLayout(R.layout.activity_main);

    fragmentManager = getSupportFragmentManager();
    mFragmentTransaction = fragmentManager.beginTransaction();
    // Handles the intent that started the activity; intents that arrive while it is running come
    // through onNewIntent.
    receiveActionSend(getIntent());
  }

  @Override
  public void bindEvent() {}

  @Override
  public void onClickCallback(View view) {}

  @Override
  public void initView() {
    createPresenter(new MainActivityPresenter(this));

    radiobuttons.add(binding.rbFirst);
    radiobuttons.add(binding.rbSecond);
    radiobuttons.add(binding.rbMine);

    mFragmentList.add(homeFragment);
    mFragmentList.add(secondFragment);
    mFragmentList.add(mineFragment);
    // The adapter pages through mFragmentList in list order, so page 0 is home, 1 is second and 2
    // is mine.
    MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), mFragmentList);
    binding.pageView.setAdapter(adapter);

    binding.pageView.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageScrolled(
              int position, float positionOffset, int positionOffsetPixels) {}

          @Override
          public void onPageSelected(int position) {
            mPostion = position;
            RadioButton radioButton = radiobuttons.get(position);
            // The listener is detached while the button is checked in code, so setChecked does not
            // fire onCheckedChanged and call setCurrentItem again for the page that was just
            // selected.
            radioButton.setOnCheckedChangeListener(null);
            radioButton.setChecked(true);
            radioButton.setOnCheckedChangeListener(onCheckedChangeListener);
            //默认选中第一个,主要刷新第二个别选中时数据
            if (position == 1) {
              ((SecondFragment) secondFragment).refreshUI();
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {}
        });
    // Checking a button moves the pager, and its onPageSelected then rechecks the same button with
    // the listener detached.
    binding.rbFirst.setOnCheckedChangeListener(onCheckedChangeListener);
    binding.rbSecond.setOnCheckedChangeListener(onCheckedChangeListener);
    binding.rbMine.setOnCheckedChangeListener(onCheckedChangeListener);
    //        冷启动
    VTBEventMgr.getInstance().statEventFirst(MainActivity.this);
  }

  @Override
  public void hideLoading() {}

  /**
   * Acts only when a button becomes checked; the previously checked button also reports here with
   * isChecked false, and that call is ignored. An unmatched id changes nothing. For example,
   * tapping rb_mine sets mPostion to 2 and shows page 2.
   */
  private final CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          if (isChecked) {
            switch (compoundButton.getId()) {
              case R.id.rb_first:
                mPostion = 0;
                binding.pageView.setCurrentItem(0);
                break;
              case R.id.rb_second:
                mPostion = 1;
                binding.pageView.setCurrentItem(1);
                break;
              case R.id.rb_mine:
                mPostion = 2;
                binding.pageView.setCurrentItem(2);
                break;
            }
          }
        }
      };

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    receiveActionSend(intent);
  }

  private void receiveActionSend(Intent intent) {
    String action = intent.getAction();
    String type = intent.getType();
    // Only intents that carry a MIME type are considered, and among those only ACTION_VIEW or
    // ACTION_SEND.
    if (type != null) {
      if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)) {
        Uri data = intent.getData();
        if (data == null) {
          // A shared file can arrive as the EXTRA_STREAM extra instead of the data URI, so that
          // extra is used when getData is null.
          data = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        // An empty path ends handling here; a resolved path is only logged.
        String filePath = UriUtils.getFileFromUri(App.getApp(), data);
        if (TextUtils.isEmpty(filePath)) {
          return;
        }
        Log.d(TAG, "receiveActionSend filePath:" + filePath);
      }
    }
  }

  @Override
  public void insertModelFinish() {}

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i(TAG, "onActivityResult 1 requestCode:" + requestCode);
    super.onActivityResult(requestCode, resultCode, data);

    // The result goes to the fragment of the current tab; with mPostion 1 it reaches
    // secondFragment.
    mFragmentList.get(mPostion).onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
