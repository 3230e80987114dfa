/*
 * Returns a fixed storage-permission prompt; the context argument is unused.
 */
package com.lorvovio.zipone.util;

import android.content.Context;

public class VTBStringUtils {

    public static String getPersmissionsPrompt(Context context) {
        return "需要获取存储权限, 才能浏览手机中的文件并进行压缩和解压";
    }
}
