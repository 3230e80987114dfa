// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_local_file.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of the local file browser, resolved once by id under root in the constructor; because the
 * fields are final, later layout changes are not picked up.
 */
public class ActivityLocalFileBinding {
    public final View root;
    public final TextView btEdit, tvRootdir;
    public final FrameLayout container;
    public final ImageView igBack;
    /**
     * These are held as plain View, so the bottom toolbar and its compress, create, delete, info,
     * move and select areas expose only View methods unless cast.
     */
    public final View layoutBottomTool, layoutCompress, layoutCreate, layoutDelete, layoutLocalInfo, layoutMove, layoutSelect;
    public final RecyclerView rvContent;

    public ActivityLocalFileBinding(View root) {
        this.root = root;
        btEdit = root.findViewById(R.id.bt_edit);
        container = root.findViewById(R.id.container);
        igBack = root.findViewById(R.id.ig_back);
        layoutBottomTool = root.findViewById(R.id.layout_bottom_tool);
        layoutCompress = root.findViewById(R.id.layout_compress);
        layoutCreate = root.findViewById(R.id.layout_create);
        layoutDelete = root.findViewById(R.id.layout_delete);
        layoutLocalInfo = root.findViewById(R.id.layout_local_info);
        layoutMove = root.findViewById(R.id.layout_move);
        layoutSelect = root.findViewById(R.id.layout_select);
        rvContent = root.findViewById(R.id.rv_content);
        tvRootdir = root.findViewById(R.id.tv_rootdir);
    }
}
