/*
 * Lists and extracts ZIP archives through zip4j behind one shared instance, and owns the two
 * helpers the RAR manager reuses. listEntries normalises names to '/' and adds folders the archive
 * only implies. extractEntries sets the password only for encrypted archives and extracts each
 * header that isSelected accepts.
 */
package com.lorvovio.zipone.manager;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * zip 解压 (zip4j)
 */
public class UnZipManager {
    private static final UnZipManager instance = new UnZipManager();

    public static UnZipManager getInstance() {
        return instance;
    }

    public boolean checkZipFileHasPassword(String path) {
        try {
            // Any failure to open or read the archive is reported as not encrypted.
            return new ZipFile(path).isEncrypted();
        } catch (Exception e) {
            return false;
        }
    }

    /** 全部解压, 密码错误时抛异常 */
    public void unZipAllFile(String zip, String destDir, String password) throws Exception {
        extractEntries(zip, destDir, password, null);
    }

    /** 条目路径, 用 '/' 分隔, 文件夹以 '/' 结尾 */
    public List<String> listEntries(String zip) throws Exception {
        List<String> names = new ArrayList<>();
        for (Object o : new ZipFile(zip).getFileHeaders()) {
            names.add(((FileHeader) o).getFileName().replace('\\', '/'));
        }
        return withParents(names);
    }

    /** 解压选中的条目 (entryPaths 为 null 时全部), 保留相对路径 */
    public void extractEntries(String zip, String destDir, String password, List<String> entryPaths) throws Exception {
        ZipFile zipFile = new ZipFile(zip);
        if (zipFile.isEncrypted()) {
            zipFile.setPassword(password);
        }
        for (Object o : zipFile.getFileHeaders()) {
            FileHeader header = (FileHeader) o;
            String name = header.getFileName().replace('\\', '/');
            if (isSelected(name, entryPaths)) {
                zipFile.extractFile(header, destDir);
            }
        }
    }

    /** 补上隐含的父文件夹 */
    static List<String> withParents(List<String> names) {
        // LinkedHashSet drops duplicates while keeping the first-seen order.
        Set<String> set = new LinkedHashSet<>();
        for (String name : names) {
            // Each '/' before the last character marks a parent: "a/b/c.txt" adds "a/" and then
            // "a/b/". For "a/b/" itself the trailing '/' is skipped, so the folder is added once,
            // by the line below.
            for (int i = name.indexOf('/'); i >= 0 && i < name.length() - 1; i = name.indexOf('/', i + 1)) {
                set.add(name.substring(0, i + 1));
            }
            set.add(name);
        }
        return new ArrayList<>(set);
    }

    static boolean isSelected(String name, List<String> entryPaths) {
        if (entryPaths == null) {
            return true;
        }
        for (String p : entryPaths) {
            // && binds tighter than ||, so a name matches exactly or falls under a folder path
            // ending in '/': "a/" selects "a/b/c.txt", but "a" selects only "a".
            if (name.equals(p) || p.endsWith("/") && name.startsWith(p)) {
                return true;
            }
        }
        return false;
    }
}
