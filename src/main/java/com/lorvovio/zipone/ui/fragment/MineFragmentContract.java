/*
 * Pairs the profile presenter, which loads data and clears the cache, with the view that shows the
 * cache size.
 */
package com.lorvovio.zipone.ui.fragment;

import com.viterbi.common.base.BasePresenter;
import com.viterbi.common.base.BaseView;

public interface MineFragmentContract {
    interface Presenter extends BasePresenter{

        void getCommoneData();
        void clearCacheFileSize();

    }

    interface View extends BaseView{
        void showRecordInfo();
        void showCacheFileSize(String size);

    }
}
