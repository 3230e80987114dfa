package com.lorvovio.zipone.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

/**
 * 用其它应用打开文件
 */
public class FileOpen {

    public static void openFile(Context context, String path) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileSuffix(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is packageName + ".fileprovider". FileProvider throws
        // IllegalArgumentException when the path lies outside its configured roots.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                new File(path)), mime == null ? "*/*" : mime);
        // The read grant lets the receiving app open the URI, and NEW_TASK allows starting from a
        // non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            ToastUtils.showShort("没有可以打开该文件的应用");
        } else {
            context.startActivity(intent);
        }
    }
}
