/*
 * Backs a grid of image and video files, showing a thumbnail per cell and, in edit mode, a
 * selection mark. Rows come in through setData and leave through deleteFiles. Selection is an
 * identity set kept beside the list and read back in list order by getSelectFile. A tap toggles
 * selection while editing and otherwise goes to the listener. Thumbnails are decoded from disk on
 * every bind, with no cache.
 */
package com.lorvovio.zipone.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** 图片 / 视频网格 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {
    public interface AdapterListener {
        void onClickItem(int pos, FileModel model);
    }

    private final Context context;
    private final AdapterListener listener;
    private final List<FileModel> data = new ArrayList<>();
    private final Set<FileModel> selected = Collections.newSetFromMap(new IdentityHashMap<FileModel, Boolean>());
    private boolean isEdit;

    public PictureAdapter(Context context, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<FileModel> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /**
     * The caller chooses the state: true selects every current row and false clears the selection.
     */
    public void setSelectAll(boolean all) {
        selected.clear();
        if (all) selected.addAll(data);
        notifyDataSetChanged();
    }

    public void resetSelectAllStatus() {
        setSelectAll(false);
    }

    public List<FileModel> getSelectFile() {
        List<FileModel> list = new ArrayList<>();
        for (FileModel m : data) if (selected.contains(m)) list.add(m);
        return list;
    }

    public void deleteFiles(List<FileModel> list) {
        if (list != null) {
            // Removed models also leave the selection. A null list only redraws.
            data.removeAll(list);
            selected.removeAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        FileModel m = data.get(position);
        // Decodes synchronously on the binding thread, so each scroll back onto a cell reads the
        // file again.
        h.image.setImageBitmap(thumb(m.filePath));
        h.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Two mipmap icons show the selected and unselected states. They are set on every bind
        // because holders are recycled.
        h.check.setImageResource(selected.contains(m) ? R.mipmap.file_edit_sel : R.mipmap.file_edit_nor);
    }

    /** 缩小解码图片, 不是图片时取视频缩略图 (可能为 null) */
    private static Bitmap thumb(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The first pass reads only the width and height into o, without pixels. outWidth stays at
        // 0 or below when the file cannot be decoded as an image, such as a video, which falls
        // through to the video thumbnail.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth > 0) {
            o.inJustDecodeBounds = false;
            // Shrinks the longer side to roughly 200 px. For 4000x3000, 4000/200 gives 20, which
            // the decoder rounds down to a power of two (16), giving about 250 px. For 150x100 the
            // division gives 0, and the max keeps it at 1 so the image is decoded at full size.
            o.inSampleSize = Math.max(1, Math.max(o.outWidth, o.outHeight) / 200);
            return BitmapFactory.decodeFile(path, o);
        }
        try {
            // Any RuntimeException from the video path becomes null, so the cell then shows no
            // bitmap.
            return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image, check;

        Holder(View v) {
            super(v);
            image = v.findViewById(R.id.iv_image);
            check = v.findViewById(R.id.iv_check);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getBindingAdapterPosition();
            // Same stale-position guard as in the file list.
            if (pos < 0 || pos >= data.size()) return;
            FileModel m = data.get(pos);
            // While editing, taps never reach the listener.
            if (isEdit) {
                if (!selected.remove(m)) selected.add(m);
                notifyItemChanged(pos);
            } else {
                listener.onClickItem(pos, m);
            }
        }
    }
}
