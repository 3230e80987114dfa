/*
 * Lists and extracts RAR archives through junrar behind one shared instance. Entry names are
 * normalised to '/' separators, with a trailing '/' on folders, matching the format UnZipManager
 * produces. This lets both managers share withParents for listing and isSelected for choosing
 * entries. Extraction walks every header in order, writing selected entries under the target
 * folder; in solid archives, skipped entries are decoded into a discarding stream.
 */
package com.lorvovio.zipone.manager;

import com.github.junrar.Archive;
import com.github.junrar.exception.InitDeciphererFailedException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * rar 解压 (junrar), 密码错误时以异常或 CRC 错误抛出
 */
public class UnRarManager {
    private static final UnRarManager instance = new UnRarManager();

    public static UnRarManager getInstance() {
        return instance;
    }

    public boolean checkRarFileHasPassword(File file) {
        // Opened without a password, so only the header flag is read here; try-with-resources
        // closes the archive.
        try (Archive archive = new Archive(file)) {
            return archive.isPasswordProtected();
        } catch (Exception e) {
            // 文件头加密的 rar 没有密码打不开
            return e instanceof InitDeciphererFailedException;
        }
    }

    public void unRarAllFile(String rar, String destDir, String password) throws Exception {
        // A null entry list selects every entry.
        extractEntries(rar, destDir, password, null);
    }

    public List<String> listEntries(String rar) throws Exception {
        List<String> names = new ArrayList<>();
        try (Archive archive = new Archive(new File(rar))) {
            for (FileHeader header : archive.getFileHeaders()) {
                names.add(name(header));
            }
        }
        return UnZipManager.withParents(names);
    }

    public void extractEntries(String rar, String destDir, String password, List<String> entryPaths) throws Exception {
        // Opened with the password so that extractFile can decode encrypted entries.
        try (Archive archive = new Archive(new File(rar), password)) {
            boolean solid = archive.getMainHeader().isSolid();
            for (FileHeader header : archive.getFileHeaders()) {
                String name = name(header);
                // Directory names end in '/', so a selected folder path such as "a/" also selects
                // "a/x.txt" here.
                boolean selected = UnZipManager.isSelected(name, entryPaths);
                if (header.isDirectory()) {
                    if (selected) {
                        target(destDir, name).mkdirs();
                    }
                } else if (selected) {
                    File out = target(destDir, name);
                    // Parents are created first, since a file entry can come before its folder's
                    // own header, or without one.
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        archive.extractFile(header, os);
                    }
                } else if (solid) {
                    // 固实压缩包必须按顺序解码, 跳过的文件也要解
                    archive.extractFile(header, new OutputStream() {
                        @Override
                        public void write(int b) {
                        }

                        @Override
                        public void write(byte[] b, int off, int len) {
                        }
                    });
                }
            }
        }
    }

    /** 条目在 destDir 下的文件, 跳出 destDir 的条目名抛异常 */
    private static File target(String destDir, String name) throws IOException {
        File out = new File(destDir, name);
        // The separator is appended before comparing, so with destDir /out a sibling path /out2/x
        // is rejected instead of matching the prefix /out.
        if (!out.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
            throw new IOException("illegal file name that breaks out of the target directory: " + name);
        }
        return out;
    }

    private static String name(FileHeader header) {
        String name = header.getFileName().replace('\\', '/');
        // Appending '/' to folders lets isSelected treat them as prefixes and lets showDir tell
        // them apart from files.
        return header.isDirectory() ? name + "/" : name;
    }
}
