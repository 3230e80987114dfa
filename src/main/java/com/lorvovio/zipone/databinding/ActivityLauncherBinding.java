// Written by hand: the data-binding compiler is not served. Views of R.layout.activity_launcher.
package com.lorvovio.zipone.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.lorvovio.zipone.R;

/**
 * Views of activity_launcher, found once by id from root. An absent id yields null.
 */
public class ActivityLauncherBinding {
    public final View root;
    public final FrameLayout container;
    public final View masker;

    public ActivityLauncherBinding(View root) {
        this.root = root;
        container = root.findViewById(R.id.container);
        masker = root.findViewById(R.id.masker);
    }
}
