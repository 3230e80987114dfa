// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_main.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.RadioButton;
import androidx.viewpager.widget.ViewPager;

import com.lorvovio.zipone.R;

/**
 * Views of the main screen, found once by id under root: a ViewPager holding the pages and three
 * RadioButton tabs, rbFirst, rbSecond and rbMine.
 */
public class ActivityMainBinding {
    public final View root;
    public final ViewPager pageView;
    public final RadioButton rbFirst, rbSecond, rbMine;

    public ActivityMainBinding(View root) {
        this.root = root;
        pageView = root.findViewById(R.id.page_view);
        rbFirst = root.findViewById(R.id.rb_first);
        rbSecond = root.findViewById(R.id.rb_second);
        rbMine = root.findViewById(R.id.rb_mine);
    }
}
