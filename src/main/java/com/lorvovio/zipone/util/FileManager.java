/*
 * File-system helpers over java.io.File. They build FileModel entries for listings, copy single
 * files and whole folders, sum sizes recursively and format them, and walk external storage for
 * videos, pictures or archives by suffix category. Most members are static, and getInstance
 * returns one shared object for copyFolder, getFilesByType and the storage checks. Each directory
 * walk treats a missing, non-directory or unreadable path as empty because listFiles returns null
 * for it.
 */
package com.lorvovio.zipone.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.lorvovio.zipone.file_explorer.FileCategoryHelper;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.entity.FileModel;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileManager {
    private static final FileManager instance = new FileManager();

    public static FileManager getInstance() {
        return instance;
    }

    /** 文件夹下的子文件, filter 为 null 时全部 */
    public static List<FileModel> filterFileWith(String dirPath, FileFilter filter) {
        List<FileModel> list = new ArrayList<>();
        // A null from listFiles gives an empty list. The entries come back in file-system order,
        // unsorted.
        File[] files = new File(dirPath).listFiles(filter);
        if (files != null) {
            for (File f : files) {
                list.add(getFileModel(f));
            }
        }
        return list;
    }

    public static FileModel getFileModel(File file) {
        FileModel model = new FileModel();
        model.fileName = file.getName();
        model.filePath = file.getPath();
        model.isDir = file.isDirectory();
        // Folders get an empty suffix, so a folder named like b.zip is never taken for an archive.
        model.suffix = model.isDir ? "" : FileUtils.getFileSuffix(model.filePath);
        // Kept in whole seconds. lastModified returns 0 when the time is unknown, which the list
        // shows as an empty date.
        model.modifyDate = file.lastModified() / 1000;
        return model;
    }

    public static void copyFile(File src, String destPath) {
        try (InputStream in = new FileInputStream(src)) {
            copyStream(in, destPath);
        } catch (IOException e) {
            // IOException is wrapped as unchecked so copyFolder need not declare it. A failure
            // aborts the whole folder copy at that file.
            throw new RuntimeException(e);
        }
    }

    /** 把流写到 destPath, 父目录不存在时创建 */
    static void copyStream(InputStream in, String destPath) throws IOException {
        // Creates any missing parent folders. If that fails, the error surfaces as the
        // FileOutputStream open failing.
        new File(destPath).getParentFile().mkdirs();
        // An existing file at destPath is overwritten.
        try (OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
    }

    /** 复制整个文件夹 */
    public void copyFolder(String src, String dest) {
        // The destination is created even when the source is empty or cannot be listed.
        new File(dest).mkdirs();
        File[] files = new File(src).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // The recursion recreates the source's relative layout under dest.
            String target = dest + File.separator + f.getName();
            if (f.isDirectory()) {
                copyFolder(f.getPath(), target);
            } else {
                copyFile(f, target);
            }
        }
    }

    public static long getFileSize(File file) {
        // A plain file gives null here, so its own length is its size. A directory sums its
        // children recursively.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFileSize(f);
        }
        return size;
    }

    public static String getFileSizeStringInfo(long size) {
        if (size < 1024 * 1024) {
            // Below 1 MiB, the size is rounded up to whole KiB: 1 byte gives 1KB, 2048 gives 2KB
            // and 0 gives 0KB.
            return (size + 1023) / 1024 + "KB";
        }
        if (size < 1024L * 1024 * 1024) {
            // Locale.US keeps the decimal point whatever the device language; 1572864 bytes gives
            // 1.5MB.
            return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024));
    }

    /** 遍历存储卡: 1 视频, 2 图片, 4 压缩包 */
    public List<FileModel> getFilesByType(int type) {
        // Any code other than 1 or 2, not only 4, means Zip.
        FileCategoryType want = type == 1 ? FileCategoryType.Video
                : type == 2 ? FileCategoryType.Picture : FileCategoryType.Zip;
        List<FileModel> list = new ArrayList<>();
        // Walks the whole external storage tree on the calling thread.
        scan(new File(getSDPath()), want, list);
        return list;
    }

    private void scan(File dir, FileCategoryType want, List<FileModel> list) {
        File[] files = dir.listFiles();
        // 不可读的目录 listFiles 返回 null
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, want, list);
            } else if (FileCategoryHelper.getFileCategoryType(FileUtils.getFileSuffix(f.getName())) == want) {
                list.add(getFileModel(f));
            }
        }
    }

    public String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public boolean isExternalStorageWritable() {
        // Only the fully mounted state counts, so read-only media returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isStoragePermissionGranted(Activity activity) {
        // Checks the write permission only.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
