// Stand-in for the maker's base library (com.viterbi.common, not served): a title/message dialog with 确定/取消, views built in code.
package com.viterbi.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

public class ConfirmDialog extends Dialog {
    public interface OnDialogClickListener {
        void confirm();

        void cancel();
    }

    ConfirmDialog(Builder b) {
        super(b.context);
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        if (b.title != null) PermissionsDialog.add(root, b.title, null);
        if (b.message != null) PermissionsDialog.add(root, b.message, null);
        PermissionsDialog.add(root, "确定", v -> {
            dismiss();
            if (b.listener != null) b.listener.confirm();
        });
        PermissionsDialog.add(root, "取消", v -> {
            dismiss();
            if (b.listener != null) b.listener.cancel();
        });
        setContentView(root);
    }

    public static class Builder {
        final Context context;
        String title, message;
        OnDialogClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitleName(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOnDialogClickListener(OnDialogClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog create() {
            return new ConfirmDialog(this);
        }
    }
}
