// Written by hand: the data-binding compiler is not served. Views of R.layout.fragment_second.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of the second tab, found once by id under root; the list is an XRecyclerView from the
 * jcodecraeer library rather than a plain RecyclerView.
 */
public class FragmentSecondBinding {
    public final View root;
    public final FrameLayout container;
    public final View layoutPlacehold;
    public final XRecyclerView recyclerview;

    public FragmentSecondBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        layoutPlacehold = root.findViewById(R.id.layout_placehold);
        recyclerview = root.findViewById(R.id.recyclerview);
    }
}
