/*
 * Drives the main screen's two tabs and the all-archives list under Robolectric, checking both the
 * files on disk and what the screens show or start. Each test first seeds files through the base
 * class's write, zip and rar helpers and then starts MainActivity. It acts on rows through more,
 * click and typeAndConfirm, which idle the main looper after each tap, so each result is in place
 * before the next assertion. Tab views are reached through the fragment tag the pager gives each
 * page.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;


import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.FileDirSelectActivity;
import com.lorvovio.zipone.ui.activity.FileListActivity;
import com.lorvovio.zipone.ui.activity.main.MainActivity;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFileListActivity;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFilePreviewActivity;
import com.lorvovio.zipone.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Jobs 4, 7 and 8: the home tab, the second tab and the all-archives list. */
public class ArchivesTest extends ZipOneTestBase {

    @Test
    public void homeTabRenamesDeletesExtractsAndOpensArchives() throws Exception {
        agreeAndGrantStorage();
        File src = write(sd("src/a.txt"), "A");
        String zips = app.get_zip_dir();
        // Three archives sit in the app's zip folder: a plain one, one locked with pw, and
        // old.zip, which is only renamed and deleted so the other two keep their names for later
        // steps.
        zip(new File(zips, "plain.zip"), null, src);
        File lock = zip(new File(zips, "lock.zip"), "pw", src);
        zip(new File(zips, "old.zip"), null, src);
        MainActivity main = start(MainActivity.class, new Intent());
        View home = tab(main, 0);

        // Only the base name is typed; the test expects the .zip suffix to be kept, so typing new
        // yields new.zip.
        more(home, "old.zip", "修改名称");
        typeAndConfirm("new");
        assertTrue(new File(zips, "new.zip").exists());
        more(home, "new.zip", "删除文件");
        // Deletion waits for the confirm dialog, and afterwards the row must be gone from the list
        // as well as from disk.
        click(latestDialog(), "确定");
        assertFalse(new File(zips, "new.zip").exists());
        assertNull(find(home, "new.zip"));

        // The output folder is named after the archive without its suffix, under the unzip folder,
        // so plain.zip yields plain/a.txt.
        more(home, "plain.zip", "解压文件");
        assertEquals("A", read(new File(app.get_unzip_dir(), "plain/a.txt")));
        // The locked archive asks for its password in a dialog before anything is extracted.
        more(home, "lock.zip", "解压文件");
        typeAndConfirm("pw");
        assertEquals("A", read(new File(app.get_unzip_dir(), "lock/a.txt")));

        // Tapping a row, not its more button, starts the preview screen with the archive's full
        // path in the zipRarFilePath extra.
        row(home, "lock.zip").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZipRarFilePreviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(lock.getPath(), next.getStringExtra("zipRarFilePath"));

        // the 解压 tab lists what was extracted since it was made
        main.findViewById(R.id.rb_second).performClick();
        // The looper is idled so the tab switch is done before the page's fragment view is looked
        // up.
        idle();
        assertNotNull(find(tab(main, 1), "plain"));

        // the unzip folder can't be written: the failure is told and the loading dialog goes
        File unzip = new File(app.get_unzip_dir());
        FileUtils.deleteFileDir(unzip.getPath());
        // An empty file now stands where the unzip folder was, so the output folder cannot be
        // created under it.
        write(unzip, "");
        // Back on the home tab, whose list still holds plain.zip.
        main.findViewById(R.id.rb_first).performClick();
        idle();
        more(home, "plain.zip", "解压文件");
        assertEquals("解压失败", latestToast());
        // The latest dialog is the loading dialog of this extraction; it must be dismissed after
        // the failure too.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondTabCreatesRenamesDeletesMovesAndOpensFolders() throws Exception {
        agreeAndGrantStorage();
        String unzip = app.get_unzip_dir();
        File a = write(new File(unzip, "a.txt"), "A");
        // The folder taken exists so that renaming to that name can be refused later.
        new File(unzip, "taken").mkdirs();
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_second).performClick();
        idle();
        View second = tab(main, 1);

        click(second, "新建文件夹");
        // An empty name only gives a toast; the next call types into the latest dialog again.
        typeAndConfirm("");
        assertEquals("请输入文件名", latestToast());
        typeAndConfirm("d");
        assertTrue(new File(unzip, "d").isDirectory());
        // Idle again so the refreshed list shows d before find looks for it.
        idle();
        assertNotNull(find(second, "d"));

        more(second, "d", "修改名称");
        // A clash with an existing name is refused by toast, so the rename is started again from
        // the row's sheet.
        typeAndConfirm("taken");
        assertEquals("已存在相同名称", latestToast());
        more(second, "d", "修改名称");
        typeAndConfirm("e");
        assertTrue(new File(unzip, "e").isDirectory());
        more(second, "e", "删除文件");
        click(latestDialog(), "确定");
        assertFalse(new File(unzip, "e").exists());
        assertNull(find(second, "e"));

        // 移动到 moves nothing by itself: it starts the folder chooser with the move flag set and the
        // picked file's model.
        more(second, "a.txt", "移动到");
        Intent move = shadowOf(main).getNextStartedActivity();
        assertEquals(FileDirSelectActivity.class.getName(), move.getComponent().getClassName());
        assertTrue(move.getBooleanExtra(FileDirSelectActivity.isMove, false));
        List<?> files = (List<?>) move.getSerializableExtra(FileDirSelectActivity.selectFilesKey);
        assertEquals(a.getPath(), ((FileModel) files.get(0)).filePath);

        // Tapping a folder row opens the folder browser at that folder's path.
        row(second, "taken").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(unzip, "taken").getPath(), open.getStringExtra("filePath"));
    }

    @Test
    public void allArchivesListsEveryArchiveAndExtractsThem() throws Exception {
        agreeAndGrantStorage();
        // The archives lie at different depths of external storage, and a.txt, a plain file, sits
        // beside p.zip.
        File src = write(sd("Download/deep/a.txt"), "A");
        zip(sd("Download/deep/p.zip"), null, src);
        zip(sd("q.zip"), "pw", src);
        rar(sd("r.rar"), false, "r.txt", "R");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_second).performClick();
        idle();
        click(tab(main, 1), "全部压缩包");
        // The search is limited to the list's rows, where the plain file a.txt must not appear.
        View list = startNext(main, ZipRarFileListActivity.class).findViewById(R.id.rv_file_list);
        assertNull(find(list, "a.txt"));

        more(list, "p.zip", "解压文件");
        assertEquals("A", read(new File(app.get_unzip_dir(), "p/a.txt")));
        // The rar was made unencrypted, so no password is asked.
        more(list, "r.rar", "解压文件");
        assertEquals("R", read(new File(app.get_unzip_dir(), "r/r.txt")));
        // q.zip is extracted only after the password pw is typed into its dialog.
        more(list, "q.zip", "解压文件");
        typeAndConfirm("pw");
        assertEquals("A", read(new File(app.get_unzip_dir(), "q/a.txt")));
    }

    /**
     * Returns the root view of the pager page at position, found by the android:switcher tag
     * scheme of FragmentPagerAdapter; page 1 is only asked for after rb_second has been clicked
     * and the looper idled, so its fragment exists.
     */
    private static View tab(MainActivity main, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.page_view + ":" + position).getView();
    }
}
