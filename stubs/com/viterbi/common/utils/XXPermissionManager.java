// Stand-in for the maker's base library (com.viterbi.common, not served): real permission checks, a confirm popup, then a real request.
package com.viterbi.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public class XXPermissionManager {
    public interface PermissionListener {
        void requestResult(boolean isOk);
    }

    public static void requestPersmissionsOnConfirmPopupPrompt(Context context, boolean b1, boolean b2, String title, String message,
            boolean b3, String prompt, PermissionListener listener, String... permissions) {
        boolean granted = true;
        for (String p : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.requestResult(true);
            return;
        }
        new QMUIDialog.MessageDialogBuilder(context).setMessage(message)
                .addAction("取消", (dialog, index) -> {
                    dialog.dismiss();
                    listener.requestResult(false);
                })
                .addAction("确定", (dialog, index) -> {
                    dialog.dismiss();
                    RequestFragment f = new RequestFragment();
                    f.listener = listener;
                    f.permissions = permissions;
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, "permissions").commitAllowingStateLoss();
                })
                .show();
    }

    // 无界面的 Fragment：发出权限请求并把结果交给 listener
    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener != null) requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            boolean ok = results.length > 0;
            for (int r : results) ok &= r == PackageManager.PERMISSION_GRANTED;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) listener.requestResult(ok);
        }
    }
}
