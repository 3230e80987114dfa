/*
 * Resolves a shared Uri to a readable local path. A file URI returns its path, and a content URI
 * is copied into the app temp folder under the provider's display name. Any other scheme or any
 * exception gives null.
 */
package com.lorvovio.zipone.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.lorvovio.zipone.App;

import java.io.File;
import java.io.InputStream;

public class UriUtils {

    /** file:// 直接返回路径, content:// 复制到临时目录后返回路径, 失败返回 null */
    public static String getFileFromUri(Context context, Uri uri) {
        try {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            if (!"content".equals(uri.getScheme())) {
                return null;
            }
            String name = null;
            try (Cursor cursor = context.getContentResolver()
                    .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
            if (name == null) {
                // Used when the provider returns no display name.
                name = uri.getLastPathSegment();
            }
            // Keeps only the text after the last slash, so the copy lands directly in the temp
            // folder. A same-named earlier copy is overwritten.
            String path = App.getApp().get_temp_dir() + File.separator + name.substring(name.lastIndexOf('/') + 1);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                FileManager.copyStream(in, path);
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }
}
