/*
 * Checks the app's file helpers directly on a temporary folder, with no screen started and no
 * Robolectric runner, since the class does not extend ZipOneTestBase. It borrows that class's
 * static write, read, zip and rar helpers to build its inputs. The tests cover free-name choice,
 * recursive copy, size and delete, suffix categories and sorting, password handling for zip and
 * rar, and that rar entries cannot land outside the target folder.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorvovio.zipone.file_explorer.FileCategoryHelper;
import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.FileSortHelper;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.manager.UnRarManager;
import com.lorvovio.zipone.manager.UnZipManager;
import com.lorvovio.zipone.util.FileManager;
import com.lorvovio.zipone.util.FileUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** The file layer's rules that the jobs rest on (plain JVM). */
public class FileRulesTest {
    /**
     * Each test gets a new empty folder that is removed afterwards, so names like d and a.txt
     * start out free.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newNamesNeverOverwrite() throws Exception {
        String root = tmp.getRoot().getPath();
        assertEquals(root + "/d", FileUtils.createDirWithoutExist(root, "d", 0));
        // The second call finds d taken and appends (1), creating the folder as well as returning
        // its path.
        assertEquals(root + "/d(1)", FileUtils.createDirWithoutExist(root, "d", 0));
        assertTrue(new File(root, "d(1)").isDirectory());
        // With no a.txt yet the name comes back unchanged; once the file exists the counter goes
        // before the suffix, giving a(1).txt.
        assertEquals(root + "/a.txt", FileUtils.getFileNameWithExist(root, "a.txt", false, 0));
        ZipOneTestBase.write(new File(root, "a.txt"), "a");
        assertEquals(root + "/a(1).txt", FileUtils.getFileNameWithExist(root, "a.txt", false, 0));
        // A folder name is not split at a dot, and d and d(1) are both taken, so d(2) is the first
        // free name.
        assertEquals(root + "/d(2)", FileUtils.getFileNameWithExist(root, "d", true, 0));
    }

    @Test
    public void copySizeAndDeleteWalkTheWholeTree() throws Exception {
        File src = tmp.newFolder("src");
        ZipOneTestBase.write(new File(src, "a.txt"), "12345");
        ZipOneTestBase.write(new File(src, "sub/deeper/b.txt"), "123");
        File dest = new File(tmp.getRoot(), "dest");
        // The copy must walk nested folders, so the deepest file, sub/deeper/b.txt, is the one
        // checked.
        FileManager.getInstance().copyFolder(src.getPath(), dest.getPath());
        assertEquals("123", ZipOneTestBase.read(new File(dest, "sub/deeper/b.txt")));
        // The size sums the bytes of every file in the tree: 5 from a.txt plus 3 from b.txt gives
        // 8.
        assertEquals(8, FileManager.getFileSize(dest));
        assertTrue(FileUtils.deleteFileDir(src.getPath()));
        assertFalse(src.exists());
        assertEquals("0KB", FileManager.getFileSizeStringInfo(0));
        // 1536 * 1024 bytes is 1.5 times 1024 * 1024, shown with one decimal as 1.5MB.
        assertEquals("1.5MB", FileManager.getFileSizeStringInfo(1536 * 1024));
    }

    @Test
    public void suffixesGiveCategoriesAndFoldersSortFirst() throws Exception {
        // Categories come from the bare suffix with no dot; zip and rar share Zip, and an unknown
        // suffix falls to Other.
        assertEquals(FileCategoryType.Zip, FileCategoryHelper.getFileCategoryType("zip"));
        assertEquals(FileCategoryType.Zip, FileCategoryHelper.getFileCategoryType("rar"));
        assertEquals(FileCategoryType.Picture, FileCategoryHelper.getFileCategoryType("jpg"));
        assertEquals(FileCategoryType.Video, FileCategoryHelper.getFileCategoryType("mp4"));
        assertEquals(FileCategoryType.Other, FileCategoryHelper.getFileCategoryType("xyz"));
        ZipOneTestBase.write(new File(tmp.getRoot(), "B.txt"), "b");
        ZipOneTestBase.write(new File(tmp.getRoot(), "a.zip"), "a");
        tmp.newFolder("z");
        // The test expects the null filter to keep all three entries of the folder.
        List<FileModel> files = FileManager.filterFileWith(tmp.getRoot().getPath(), null);
        // Expected order is the folder z first despite its name, then a.zip before B.txt, which a
        // plain case-sensitive name order would reverse.
        Collections.sort(files, new FileSortHelper().getComparator());
        assertEquals("z", files.get(0).fileName);
        assertEquals("a.zip", files.get(1).fileName);
        assertEquals("txt", files.get(2).suffix);
    }

    @Test
    public void passwordsAreDetectedAndChecked() throws Exception {
        File a = ZipOneTestBase.write(new File(tmp.getRoot(), "a.txt"), "secret");
        File plain = ZipOneTestBase.zip(new File(tmp.getRoot(), "plain.zip"), null, a);
        File locked = ZipOneTestBase.zip(new File(tmp.getRoot(), "locked.zip"), "pw", a);
        // Both archives hold the same a.txt; only the one made with a password must be reported as
        // locked.
        assertFalse(UnZipManager.getInstance().checkZipFileHasPassword(plain.getPath()));
        assertTrue(UnZipManager.getInstance().checkZipFileHasPassword(locked.getPath()));
        try {
            // A wrong password must throw rather than extract; the catch accepts any exception.
            UnZipManager.getInstance().unZipAllFile(locked.getPath(), tmp.newFolder("wrong").getPath(), "bad");
            fail("a wrong password extracted");
        } catch (Exception expected) {
        }
        File right = tmp.newFolder("right");
        UnZipManager.getInstance().unZipAllFile(locked.getPath(), right.getPath(), "pw");
        assertEquals("secret", ZipOneTestBase.read(new File(right, "a.txt")));

        // The plain rar holds a folder entry d/ with empty content and a file inside it, so
        // extraction has to produce d before b.txt can be read from it.
        File plainRar = ZipOneTestBase.rar(new File(tmp.getRoot(), "plain.rar"), false, "d/", "", "d/b.txt", "rar");
        File lockedRar = ZipOneTestBase.rar(new File(tmp.getRoot(), "locked.rar"), true, "b.txt", "rar");
        assertFalse(UnRarManager.getInstance().checkRarFileHasPassword(plainRar));
        assertTrue(UnRarManager.getInstance().checkRarFileHasPassword(lockedRar));
        File out = tmp.newFolder("rar");
        // An empty password is passed for the unencrypted rar.
        UnRarManager.getInstance().unRarAllFile(plainRar.getPath(), out.getPath(), "");
        assertEquals("rar", ZipOneTestBase.read(new File(out, "d/b.txt")));
    }

    @Test
    public void rarEntriesStayInsideTheTargetFolder() throws Exception {
        // The entry name climbs one level above the target folder, so the temporary root, the
        // parent of out, is where an escaped file would appear.
        File rar = ZipOneTestBase.rar(new File(tmp.getRoot(), "up.rar"), false, "../escaped.txt", "x");
        try {
            UnRarManager.getInstance().unRarAllFile(rar.getPath(), tmp.newFolder("out").getPath(), "");
            fail("an entry was extracted outside the target folder");
        } catch (Exception expected) {
        }
        // Even with the exception thrown, nothing may have been written outside out.
        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }
}
