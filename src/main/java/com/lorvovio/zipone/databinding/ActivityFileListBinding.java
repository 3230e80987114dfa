// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_file_list.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Holds the container, list and title views, found by id under root at construction; the fields
 * are final, so a re-inflated layout needs a new binding.
 */
public class ActivityFileListBinding {
    public final View root;
    public final FrameLayout container;
    public final RecyclerView rvContent;
    public final TextView tvTitle;

    public ActivityFileListBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        rvContent = root.findViewById(R.id.rv_content);
        tvTitle = root.findViewById(R.id.tv_title);
    }
}
