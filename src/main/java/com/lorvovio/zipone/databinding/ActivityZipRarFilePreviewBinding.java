// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_zip_rar_file_preview.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;

/**
 * Views of the archive preview screen, found once by id under root; here the back button id is
 * iv_back and the list id is rv_file_list, unlike the ig_back and rv_content ids used by the other
 * screens.
 */
public class ActivityZipRarFilePreviewBinding {
    public final View root;
    public final FrameLayout container;
    public final ImageView ivBack;
    public final View layoutPlacehold;
    public final RecyclerView rvFileList;

    public ActivityZipRarFilePreviewBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        ivBack = root.findViewById(R.id.iv_back);
        layoutPlacehold = root.findViewById(R.id.layout_placehold);
        rvFileList = root.findViewById(R.id.rv_file_list);
    }
}
