/*
 * Header view with two tappable areas: one asks the listener to create a folder, and the other is
 * reported as a plain item click. Taps are ignored while no listener is set.
 */
package com.lorvovio.zipone.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvovio.zipone.R;

/** 解压页头部: 全部压缩包 / 新建文件夹 */
public class SecondHeadView extends LinearLayout implements View.OnClickListener {
    public interface SecondHeadViewListener {
        void onItemClick();

        void onCreateFileDir();
    }

    private SecondHeadViewListener listener;

    public SecondHeadView(Context context) {
        super(context);
        inflate(context, R.layout.view_second_head, this);
        findViewById(R.id.layout_all_zip).setOnClickListener(this);
        findViewById(R.id.layout_create_dir).setOnClickListener(this);
    }

    public void setOnItemListener(SecondHeadViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        // Every id other than layout_create_dir, which means layout_all_zip, goes to onItemClick.
        if (v.getId() == R.id.layout_create_dir) listener.onCreateFileDir();
        else listener.onItemClick();
    }
}
