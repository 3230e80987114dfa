/*
 * Maps a file suffix to a FileCategoryType through a switch on its lower-cased value, and keeps a
 * current category that is set through setCurCategoryType.
 */
package com.lorvovio.zipone.file_explorer;

import android.content.Context;

/**
 * 按后缀给文件分类
 */
public class FileCategoryHelper {
    /**
     * Starts as All until setCurCategoryType is called.
     */
    private FileCategoryType curCategoryType = FileCategoryType.All;

    /**
     * The context argument is not stored.
     */
    public FileCategoryHelper(Context context) {
    }

    public void setCurCategoryType(FileCategoryType type) {
        curCategoryType = type;
    }

    /**
     * Pass the suffix without its dot, and never null: "JPG" gives Picture, but ".jpg" falls
     * through to Other. This method never returns All.
     */
    public static FileCategoryType getFileCategoryType(String suffix) {
        switch (suffix.toLowerCase()) {
            case "zip": case "rar":
                return FileCategoryType.Zip;
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return FileCategoryType.Picture;
            case "mp4": case "3gp": case "avi": case "mkv": case "mov": case "wmv": case "flv":
                return FileCategoryType.Video;
            case "mp3": case "wav": case "aac": case "flac": case "ogg": case "m4a":
                return FileCategoryType.Music;
            case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "pdf":
                return FileCategoryType.Doc;
            case "txt":
                return FileCategoryType.TXT;
            default:
                return FileCategoryType.Other;
        }
    }
}
