// Stand-in for the maker's base library (com.viterbi.common, not served): the MVP view.
package com.viterbi.common.base;

public interface BaseView {
    void showLoadingDialog();

    void hideLoading();
}
