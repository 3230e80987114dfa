// Written by hand: the data-binding compiler is not served. Views of R.layout.fragment_home.
package com.lorvovio.zipone.databinding;

import android.view.View;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of fragment_home. The recyclerview id must be an XRecyclerView, or the assignment throws
 * ClassCastException.
 */
public class FragmentHomeBinding {
    public final View root;
    public final View layoutPlacehold;
    public final XRecyclerView recyclerview;

    public FragmentHomeBinding(View root) {
        this.root = root;
        layoutPlacehold = root.findViewById(R.id.layout_placehold);
        recyclerview = root.findViewById(R.id.recyclerview);
    }
}
