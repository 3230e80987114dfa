/*
 * Holds the process-wide default MMKV store. mmkv stays null until init has run.
 */
package com.lorvovio.zipone.util;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class MmkvUtils {
    public static MMKV mmkv;

    public static void init(Context ctx) {
        MMKV.initialize(ctx);
        mmkv = MMKV.defaultMMKV();
    }
}
