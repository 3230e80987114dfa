/*
 * Header view with three tappable areas, each reported to the listener as a FileCategoryType: all
 * files, pictures or videos. Taps before a listener is set are ignored.
 */
package com.lorvovio.zipone.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvovio.zipone.R;
import com.lorvovio.zipone.file_explorer.FileCategoryType;

/** 首页头部: 全部文件 / 图片 / 视频 */
public class HomeHeadView extends LinearLayout implements View.OnClickListener {
    public interface HomeHeadViewListener {
        void onItemClick(FileCategoryType type);
    }

    private HomeHeadViewListener listener;

    public HomeHeadView(Context context) {
        super(context);
        inflate(context, R.layout.view_home_head, this);
        findViewById(R.id.layout_all).setOnClickListener(this);
        findViewById(R.id.layout_picture).setOnClickListener(this);
        findViewById(R.id.layout_video).setOnClickListener(this);
    }

    public void setOnItemListener(HomeHeadViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) return;
        int id = v.getId();
        // Any id other than picture or video, including layout_all, maps to All.
        listener.onItemClick(id == R.id.layout_picture ? FileCategoryType.Picture
                : id == R.id.layout_video ? FileCategoryType.Video : FileCategoryType.All);
    }
}
