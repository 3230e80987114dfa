// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_file_preview.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of the file preview screen, each found once by id under root; findViewById returns null
 * for an id missing from this layout, so a field can be null.
 */
public class ActivityFilePreviewBinding {
    public final View root;
    public final FrameLayout container;
    public final ImageView igBack;
    public final RecyclerView rvContent;
    /**
     * tvEdit and tvTitle share one declaration but are looked up under separate ids.
     */
    public final TextView tvEdit, tvTitle;

    public ActivityFilePreviewBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        igBack = root.findViewById(R.id.ig_back);
        rvContent = root.findViewById(R.id.rv_content);
        tvEdit = root.findViewById(R.id.tv_edit);
        tvTitle = root.findViewById(R.id.tv_title);
    }
}
