/*
 * Backs a RecyclerView list of FileModel rows. Each row shows the name, the modification time, a
 * folder or file icon, an optional more button and, in edit mode, a checkbox. The owner changes
 * rows with setData, addOneItem or deleteItem and switches edit mode or the more button, and each
 * of these redraws the whole list. Selection is held apart from the rows in an identity set, and
 * getSelectFile reads it back filtered by the current rows, in list order. Row and more-button
 * taps go to the listener with the position, while checkbox taps only toggle selection here.
 */
package com.lorvovio.zipone.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.R;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** 文件列表: 名称, 日期, 图标, 更多, 编辑时的勾选框 */
public class FileItemAdapter extends RecyclerView.Adapter<FileItemAdapter.Holder> {
    public interface FileItemAdapterListener {
        void onClickItem(int position, FileModel fileModel);

        void onMoreClick(int position, FileModel fileModel);
    }

    private final Context context;
    private final FileItemAdapterListener listener;
    private final List<FileModel> data = new ArrayList<>();
    /**
     * Membership is by object identity, not equals. setData does not clear it, but leftover
     * entries never show because every read looks up models that are in data.
     */
    private final Set<FileModel> selected = Collections.newSetFromMap(new IdentityHashMap<FileModel, Boolean>());
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    /**
     * hiddeMore hides the more icon on every row, and isEdit shows the checkboxes.
     */
    private boolean hiddeMore, isEdit;

    public FileItemAdapter(Context context, FileItemAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(List<FileModel> list) {
        data.clear();
        // A null list leaves the adapter empty instead of failing.
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public void setHiddeMoreItem(boolean hidde) {
        hiddeMore = hidde;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
        notifyDataSetChanged();
    }

    /** 全选 / 全不选 */
    public void setSelectAll() {
        // Works as a toggle: if every current row is already selected, clear the set, otherwise
        // select them all. With 3 rows and 3 selected the set is cleared; with 2 of 3 selected all
        // 3 become selected. An empty list counts as all selected (0 == 0) and stays empty.
        boolean all = getSelectFile().size() == data.size();
        selected.clear();
        if (!all) selected.addAll(data);
        notifyDataSetChanged();
    }

    public void resetSelectAllStatus() {
        selected.clear();
        notifyDataSetChanged();
    }

    /** 当前列表中选中的文件 */
    public List<FileModel> getSelectFile() {
        List<FileModel> list = new ArrayList<>();
        // Walks data rather than the set, so the result follows display order and leaves out
        // selected models no longer listed.
        for (FileModel m : data) if (selected.contains(m)) list.add(m);
        return list;
    }

    public void deleteItem(FileModel model) {
        data.remove(model);
        selected.remove(model);
        notifyDataSetChanged();
    }

    public void addOneItem(FileModel model) {
        // A new row is appended at the end and starts unselected.
        data.add(model);
        notifyDataSetChanged();
    }

    public void refreshData() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_file, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder h, int position) {
        FileModel m = data.get(position);
        h.name.setText(m.fileName);
        // modifyDate holds whole seconds, so it is scaled back to milliseconds for Date. A value
        // of 0 or less gives an empty date instead of the epoch.
        h.date.setText(m.modifyDate > 0 ? format.format(new Date(m.modifyDate * 1000)) : "");
        // Both icons are built-in platform drawables.
        h.icon.setImageResource(m.isDir ? android.R.drawable.ic_menu_agenda : android.R.drawable.ic_menu_edit);
        h.more.setVisibility(hiddeMore ? View.GONE : View.VISIBLE);
        h.check.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled, so a reused checkbox would otherwise
        // keep the previous row's state.
        h.check.setChecked(selected.contains(m));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon, more;
        final TextView name, date;
        final CheckBox check;

        Holder(View v) {
            super(v);
            icon = v.findViewById(R.id.iv_icon);
            name = v.findViewById(R.id.tv_name);
            date = v.findViewById(R.id.tv_date);
            more = v.findViewById(R.id.iv_more);
            check = v.findViewById(R.id.cb_select);
            v.setOnClickListener(this);
            more.setOnClickListener(this);
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position can be NO_POSITION (-1) while a layout update is pending, or out of
            // range after rows are removed, and such taps are dropped.
            int pos = getBindingAdapterPosition();
            if (pos < 0 || pos >= data.size()) return;
            FileModel m = data.get(pos);
            if (v == check) {
                // remove returns false when the model was not selected, which makes this a toggle.
                // The rebind from notifyItemChanged then sets the checkbox from the set, not from
                // its own click state.
                if (!selected.remove(m)) selected.add(m);
                notifyItemChanged(pos);
            } else if (v == more) {
                listener.onMoreClick(pos, m);
            } else {
                listener.onClickItem(pos, m);
            }
        }
    }
}
