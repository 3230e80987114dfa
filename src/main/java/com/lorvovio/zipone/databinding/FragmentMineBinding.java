// Written by hand: the data-binding compiler is not served. Views of R.layout.fragment_mine.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvovio.zipone.R;

/**
 * Views of the settings tab, each looked up once by id under root; a field is null if the inflated
 * layout lacks that id.
 */
public class FragmentMineBinding {
    public final View root;
    /**
     * These rows are held as plain View, so only View methods such as setting a click listener are
     * available on them without a cast.
     */
    public final View layoutAbout, layoutHuancun, layoutTiaokuan, layoutYijian, layoutYinsi;
    public final Switch stGxh;
    public final TextView tvCacheSize;

    public FragmentMineBinding(View root) {
        this.root = root;
        layoutAbout = root.findViewById(R.id.layout_about);
        layoutHuancun = root.findViewById(R.id.layout_huancun);
        layoutTiaokuan = root.findViewById(R.id.layout_tiaokuan);
        layoutYijian = root.findViewById(R.id.layout_yijian);
        layoutYinsi = root.findViewById(R.id.layout_yinsi);
        stGxh = root.findViewById(R.id.st_gxh);
        tvCacheSize = root.findViewById(R.id.tv_cache_size);
    }
}
