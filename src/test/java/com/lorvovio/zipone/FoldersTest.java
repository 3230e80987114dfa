/*
 * Exercises the folder browser opened from the second tab and the folder chooser used to move or
 * copy, checking titles, list rows, toasts and the files on disk. The chooser is started either
 * from a row's 移动到 item or directly with a list of FileModel extras, and the isMove extra decides
 * between moving and copying. root and title read the content view and title text that both
 * screens share.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;


import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.FileDirSelectActivity;
import com.lorvovio.zipone.ui.activity.FileListActivity;
import com.lorvovio.zipone.ui.activity.main.MainActivity;
import com.lorvovio.zipone.util.FileManager;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Jobs 9 and 10: the folder browser and the folder chooser. */
public class FoldersTest extends ZipOneTestBase {

    @Test
    public void browserOpensRenamesMovesOutOpensFilesAndGoesBack() throws Exception {
        agreeAndGrantStorage();
        // docs/sub holds two files, so one can be renamed and the other moved one level up.
        File docs = new File(app.get_unzip_dir(), "docs");
        write(new File(docs, "sub/a.txt"), "a");
        write(new File(docs, "sub/b.txt"), "b");
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_second).performClick();
        idle();
        // root searches the whole content view, so the second tab's docs row is found without
        // going through the pager.
        click(root(main), "docs");
        // Opening docs starts FileListActivity, which the rest of the test drives in place of the
        // main screen.
        FileListActivity list = startNext(main, FileListActivity.class);
        View root = root(list);
        assertEquals("docs", title(list));
        // Entering sub changes the title within the same activity; the back button later returns
        // to docs.
        click(root, "sub");
        assertEquals("sub", title(list));

        more(root, "a.txt", "修改名称");
        typeAndConfirm("c");
        assertTrue(new File(docs, "sub/c.txt").exists());
        assertNotNull(find(root, "c.txt"));
        // 移出 moves the file into the parent folder, docs, and drops its row from sub's list.
        more(root, "b.txt", "移出");
        assertEquals("b", read(new File(docs, "b.txt")));
        assertFalse(new File(docs, "sub/b.txt").exists());
        assertNull(find(root, "b.txt"));

        // With no app for the file's type only a toast shows; registering a viewer for ACTION_VIEW
        // with text/plain lets the same tap start it.
        click(root, "c.txt");
        assertEquals("没有可以打开该文件的应用", latestToast());
        ComponentName viewer = new ComponentName("v", "v.Viewer");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, new IntentFilter(Intent.ACTION_VIEW, "text/plain"));
        click(root, "c.txt");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("text/plain", open.getType());
        // Only the path ending is checked, as the Uri's prefix is not fixed by this test.
        assertTrue(open.getData().toString().endsWith("/docs/sub/c.txt"));

        // The first back goes up to docs, where b.txt now shows; the second, at the folder the
        // screen opened with, finishes the activity.
        list.findViewById(R.id.iv_back).performClick();
        idle();
        assertNotNull(find(root, "b.txt"));
        assertEquals("docs", title(list));
        list.findViewById(R.id.iv_back).performClick();
        idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void moveToPutsTheFileInTheChosenFolderUnderAFreeName() throws Exception {
        agreeAndGrantStorage();
        String unzip = app.get_unzip_dir();
        File a = write(new File(unzip, "docs/a.txt"), "new");
        // out already holds an a.txt, so the moved file must take a free name instead of
        // overwriting it.
        write(new File(unzip, "out/a.txt"), "old");
        // The browser is started straight at docs through the filePath extra.
        FileListActivity list = start(FileListActivity.class, new Intent().putExtra("filePath", a.getParent()));
        more(root(list), "a.txt", "移动到");
        FileDirSelectActivity select = startNext(list, FileDirSelectActivity.class);
        View root = root(select);
        // Inside docs the chooser does not show a.txt, as the test expects it to list folders
        // only.
        click(root, "docs");
        assertEquals("docs", title(select));
        assertNull(find(root, "a.txt"));
        // ig_back returns to the chooser's first folder, where out is listed next to docs.
        select.findViewById(R.id.ig_back).performClick();
        idle();
        click(root, "out");
        click(root, "确定");
        assertEquals("移动成功", latestToast());
        assertTrue(select.isFinishing());
        assertFalse(a.exists());
        assertEquals("old", read(new File(unzip, "out/a.txt")));
        // The old file stays as it was, and the moved one gets the first free name, a(1).txt.
        assertEquals("new", read(new File(unzip, "out/a(1).txt")));
    }

    @Test
    public void withoutIsMoveTheFilesAreCopied() throws Exception {
        agreeAndGrantStorage();
        // Files picked from DCIM are passed in without the isMove extra, so they should be copied.
        File p = write(sd("DCIM/p.jpg"), "p");
        File v = write(sd("DCIM/v.mp4"), "v");
        ArrayList<FileModel> picked = new ArrayList<>(Arrays.asList(FileManager.getFileModel(p), FileManager.getFileModel(v)));
        FileDirSelectActivity select = start(FileDirSelectActivity.class,
                new Intent().putExtra(FileDirSelectActivity.selectFilesKey, picked));
        // Confirming at the chooser's first folder, the unzip folder, copies both files there
        // while the sources stay.
        click(root(select), "确定");
        assertEquals("复制成功", latestToast());
        assertTrue(select.isFinishing());
        assertTrue(p.exists() && v.exists());
        assertEquals("v", read(new File(app.get_unzip_dir(), "v.mp4")));
        assertEquals("p", read(new File(app.get_unzip_dir(), "p.jpg")));
    }

    @Test
    public void aFolderIsNotPutInsideItselfAndAFailedMoveIsTold() throws Exception {
        agreeAndGrantStorage();
        // docs is reached from the written file by going two parents up.
        File docs = write(new File(app.get_unzip_dir(), "docs/sub/a.txt"), "a").getParentFile().getParentFile();
        ArrayList<FileModel> picked = new ArrayList<>(Arrays.asList(FileManager.getFileModel(docs)));
        FileDirSelectActivity select = start(FileDirSelectActivity.class, new Intent()
                .putExtra(FileDirSelectActivity.selectFilesKey, picked).putExtra(FileDirSelectActivity.isMove, true));
        click(root(select), "docs");
        click(root(select), "sub");
        // The target docs/sub lies inside the picked folder, so the move is refused, the chooser
        // stays open and sub keeps only a.txt.
        click(root(select), "确定");
        assertEquals("不能选择所选文件夹或其子文件夹", latestToast());
        assertFalse(select.isFinishing());
        assertEquals("a", read(new File(docs, "sub/a.txt")));
        assertEquals(1, new File(docs, "sub").list().length);

        // the file was removed after it was picked: nothing is copied, the move is told as failed
        File gone = write(new File(app.get_unzip_dir(), "gone.txt"), "g");
        // The model is built before the delete, so it still names the file.
        picked = new ArrayList<>(Arrays.asList(FileManager.getFileModel(gone)));
        assertTrue(gone.delete());
        select = start(FileDirSelectActivity.class, new Intent()
                .putExtra(FileDirSelectActivity.selectFilesKey, picked).putExtra(FileDirSelectActivity.isMove, true));
        click(root(select), "docs");
        click(root(select), "确定");
        assertEquals("移动失败", latestToast());
        assertFalse(new File(docs, "gone.txt").exists());
    }

    /**
     * The activity's content view, under which find and click look for rows, buttons and titles.
     */
    private static View root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Text of tv_title, which both the browser and the chooser set to the name of the folder
     * shown.
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }
}
