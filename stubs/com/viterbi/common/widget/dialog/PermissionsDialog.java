// Stand-in for the maker's base library (com.viterbi.common, not served): the privacy consent dialog, views built in code.
package com.viterbi.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PermissionsDialog extends Dialog {
    public interface Callback {
        void onYes();

        void onNo();

        void onYinsi();

        void onXieyi();
    }

    public PermissionsDialog(Context context, Callback callback) {
        super(context);
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        add(root, "请阅读并同意以下条款后使用本应用", null);
        add(root, "《隐私政策》", v -> callback.onYinsi());
        add(root, "《用户协议》", v -> callback.onXieyi());
        add(root, "同意", v -> {
            dismiss();
            callback.onYes();
        });
        add(root, "不同意", v -> {
            dismiss();
            callback.onNo();
        });
        setContentView(root);
    }

    static void add(LinearLayout root, String text, View.OnClickListener l) {
        TextView t = new TextView(root.getContext());
        t.setText(text);
        t.setPadding(0, 24, 0, 24);
        if (l != null) t.setOnClickListener(l);
        root.addView(t);
    }
}
