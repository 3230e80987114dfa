/*
 * Supplies a comparator that puts folders before files and orders each group by name ignoring
 * case, so folder "zeta" comes before file "Alpha.txt".
 */
package com.lorvovio.zipone.file_explorer;

import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.util.Comparator;

/**
 * 排序: 文件夹在前, 再按名称(不区分大小写)
 */
public class FileSortHelper {
    private final Comparator<FileModel> comparator = (a, b) -> a.isDir != b.isDir
            ? (a.isDir ? -1 : 1) : a.fileName.compareToIgnoreCase(b.fileName);

    public Comparator<FileModel> getComparator() {
        return comparator;
    }
}
