/*
 * Categories a file suffix maps to; All is the default current category in FileCategoryHelper and
 * is never produced from a suffix.
 */
package com.lorvovio.zipone.file_explorer;

/**
 * 文件分类
 */
public enum FileCategoryType {
    All, Zip, Doc, TXT, Video, Picture, Music, Other
}
