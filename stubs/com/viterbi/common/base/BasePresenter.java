// Stand-in for the maker's base library (com.viterbi.common, not served): the MVP presenter marker.
package com.viterbi.common.base;

public interface BasePresenter {
}
