// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_file_dir_select.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Holds the views of the folder picker screen, each looked up once by id under root; a field is
 * null when root has no view with that id.
 */
public class ActivityFileDirSelectBinding {
    public final View root;
    public final ImageView igBack;
    /**
     * btConfirm is a TextView acting as the confirm button, and its clicks are routed by id in the
     * activity.
     */
    public final TextView tvTitle, btConfirm;
    public final RecyclerView rvContent;

    public ActivityFileDirSelectBinding(View root) {
        this.root = root;
        igBack = root.findViewById(R.id.ig_back);
        tvTitle = root.findViewById(R.id.tv_title);
        rvContent = root.findViewById(R.id.rv_content);
        btConfirm = root.findViewById(R.id.bt_confirm);
    }
}
