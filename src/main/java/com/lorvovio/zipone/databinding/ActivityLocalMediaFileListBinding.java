// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_local_media_file_list.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of the media file list screen, found once by id under root; each field stays null if the
 * layout has no view with that id.
 */
public class ActivityLocalMediaFileListBinding {
    public final View root;
    public final TextView btEdit, tvTitle;
    public final ImageView igBack, ivSe;
    /**
     * These are plain View fields for the bottom toolbar, its compress, delete, move and select
     * areas and the placeholder, so they expose only View methods unless cast.
     */
    public final View layoutBottomTool, layoutCompress, layoutDelete, layoutMove, layoutPlacehold, layoutSelect;
    public final RecyclerView rvContent;

    public ActivityLocalMediaFileListBinding(View root) {
        this.root = root;
        btEdit = root.findViewById(R.id.bt_edit);
        igBack = root.findViewById(R.id.ig_back);
        ivSe = root.findViewById(R.id.iv_se);
        layoutBottomTool = root.findViewById(R.id.layout_bottom_tool);
        layoutCompress = root.findViewById(R.id.layout_compress);
        layoutDelete = root.findViewById(R.id.layout_delete);
        layoutMove = root.findViewById(R.id.layout_move);
        layoutPlacehold = root.findViewById(R.id.layout_placehold);
        layoutSelect = root.findViewById(R.id.layout_select);
        rvContent = root.findViewById(R.id.rv_content);
        tvTitle = root.findViewById(R.id.tv_title);
    }
}
