/*
 * Static path and file helpers over java.io.File: splitting names and suffixes, finding parents,
 * generating free names with a (n) counter, creating folders and deleting recursively.
 */
package com.lorvovio.zipone.util;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

public class FileUtils {

    /** 文件名, 不带后缀 */
    public static String getFileNameWithOutSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps dotfiles whole, so .nomedia stays .nomedia, and a.tar.gz gives a.tar.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** 后缀, 小写, 不带点, 没有则为 "" */
    public static String getFileSuffix(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // .nomedia gives "" and Photo.JPG gives jpg. Locale.ROOT keeps case mapping the same on
        // every device language.
        return dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static String getFileParentDir(String path) {
        return new File(path).getParent();
    }

    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    public static boolean createFileDir(String path) {
        return new File(path).mkdirs();
    }

    /** 在 parentDir 下新建文件夹, 重名时依次用 name(1), name(2)... */
    public static String createDirWithoutExist(String parentDir, String name, int index) {
        String path = getFileNameWithExist(parentDir, name, true, index);
        // The mkdirs result is ignored, and the path is returned either way.
        new File(path).mkdirs();
        return path;
    }

    /** parentDir 下一个还不存在的路径: name, a(1).txt, a(2).txt ... (文件夹为 b(1)) */
    public static String getFileNameWithExist(String parentDir, String name, boolean isDir, int index) {
        // Tries counters from index upward with no upper bound. With index 0 and a.txt taken, it
        // tries a.txt and then a(1).txt.
        for (int i = index; ; i++) {
            String n = name;
            if (i > 0) {
                // Folders ignore dots, so b.v becomes b.v(1). A leading dot is not treated as a
                // suffix, so .env becomes .env(1).
                int dot = isDir ? -1 : name.lastIndexOf('.');
                n = dot > 0 ? name.substring(0, dot) + "(" + i + ")" + name.substring(dot) : name + "(" + i + ")";
            }
            File f = new File(parentDir, n);
            if (!f.exists()) {
                return f.getPath();
            }
        }
    }

    /** 删除文件或整个文件夹 */
    public static boolean deleteFileDir(String path) {
        File f = new File(path);
        // listFiles is null for a plain file, so only directories recurse. Children are deleted
        // first because File.delete fails on a non-empty folder. Only the top-level delete decides
        // the result.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteFileDir(c.getPath());
            }
        }
        return f.delete();
    }

    public static boolean deleteDirectory(String path) {
        return deleteFileDir(path);
    }

    public static boolean deleteFile(String path) {
        // Returns false for a non-empty folder.
        return new File(path).delete();
    }

    public static String getMyUUID() {
        // Gives 32 hex characters with the dashes removed.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
