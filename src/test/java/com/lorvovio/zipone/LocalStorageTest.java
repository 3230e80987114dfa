/*
 * Covers the home header's items and the screens they open: the local file browser and the picture
 * and video lists. The tests also use each screen's edit mode, with select-all, new folder,
 * compress, move and delete. Each screen is reached by starting a new MainActivity and tapping the
 * header item through open, so every start intent is the one the main screen built. Archives made
 * by compress are checked through their entry names, read with zip4j into a sorted set, so the
 * order of entries does not matter.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.file_explorer.FileCategoryType;
import com.lorvovio.zipone.file_explorer.entity.FileModel;
import com.lorvovio.zipone.ui.activity.FileDirSelectActivity;
import com.lorvovio.zipone.ui.activity.local.LocalFileActivity;
import com.lorvovio.zipone.ui.activity.local.LocalMeidaFileListActivity;
import com.lorvovio.zipone.ui.activity.main.MainActivity;
import com.lorvovio.zipone.ui.activity.zip.ZipRarFileListActivity;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.TreeSet;

/** Jobs 5, 11 and 12: the home header, local files, pictures and videos. */
public class LocalStorageTest extends ZipOneTestBase {

    /** Starts the main screen and taps this header item. */
    private <T extends Activity> T open(String item, Class<T> type) {
        // A new MainActivity is built for each call, so every header tap starts from a fresh main
        // screen.
        MainActivity main = start(MainActivity.class, new Intent());
        click(main.getWindow().getDecorView(), item);
        // The screen is started from the main screen's next intent, and its class is checked on
        // the way.
        return startNext(main, type);
    }

    /**
     * Clicks by id and then idles, for toolbar items and buttons found by id rather than by shown
     * text.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Entry names of an archive in the app's zip folder; folder entries carry a trailing slash, as
     * the expected sets show.
     */
    private TreeSet<String> entries(String zip) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        for (Object h : new ZipFile(new File(app.get_zip_dir(), zip)).getFileHeaders()) {
            names.add(((FileHeader) h).getFileName());
        }
        return names;
    }

    @Test
    public void homeHeaderOpensItsScreens() {
        agreeAndGrantStorage();
        open("全部文件", LocalFileActivity.class);
        // Pictures and videos share one list screen, and the type extra picks which.
        assertEquals(FileCategoryType.Picture, open("图片", LocalMeidaFileListActivity.class).getIntent().getSerializableExtra("type"));
        assertEquals(FileCategoryType.Video, open("视频", LocalMeidaFileListActivity.class).getIntent().getSerializableExtra("type"));
    }

    @Test
    public void localFilesBrowseCreateCompressAndDelete() throws Exception {
        agreeAndGrantStorage();
        File docs = sd("docs");
        write(new File(docs, "a.dat"), "a");
        write(new File(docs, "sub/b.txt"), "b");
        // c.zip and d.rar are not real archives; tapping them is only checked to start the archive
        // list with their FileModel.
        write(new File(docs, "c.zip"), "z");
        write(new File(docs, "d.rar"), "r");
        LocalFileActivity local = open("全部文件", LocalFileActivity.class);
        View root = local.getWindow().getDecorView();
        TextView dir = local.findViewById(R.id.tv_rootdir);
        View up = local.findViewById(R.id.layout_local_info);

        // browse: into docs, up, into docs again
        click(root, "docs");
        // tv_rootdir shows the full path of the folder being listed.
        assertEquals(docs.getPath(), dir.getText().toString());
        tap(local, R.id.layout_local_info);
        // Both sides go through File, which drops a trailing separator, so the shown root path
        // compares equal to sd("").
        assertEquals(sd("").getPath(), new File(dir.getText().toString()).getPath());
        // At the storage root the up row is hidden.
        assertFalse(up.isShown());
        click(root, "docs");
        click(root, "a.dat");
        // a.dat has no known type, so tapping it only gives a toast.
        assertEquals("暂不支持当前文件格式", latestToast());
        for (String archive : new String[]{"c.zip", "d.rar"}) {
            click(root, archive);
            Intent next = shadowOf(local).getNextStartedActivity();
            assertEquals(ZipRarFileListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(archive, ((FileModel) next.getSerializableExtra("fileModel")).fileName);
        }

        // new folder: empty name refused, then created and opened
        tap(local, R.id.bt_edit);
        // Edit mode shows the bottom tool bar, but not the move item on this screen.
        assertTrue(local.findViewById(R.id.layout_bottom_tool).isShown());
        assertFalse(local.findViewById(R.id.layout_move).isShown());
        tap(local, R.id.layout_create);
        typeAndConfirm("");
        assertEquals("请输入文件名", latestToast());
        typeAndConfirm("new");
        // Creating the folder also opens it, so up is tapped to return to docs.
        assertTrue(new File(docs, "new").isDirectory());
        assertEquals(new File(docs, "new").getPath(), dir.getText().toString());
        tap(local, R.id.layout_local_info);
        assertEquals(docs.getPath(), dir.getText().toString());

        // compress all into the zip folder, then delete all
        tap(local, R.id.bt_edit);
        // Select all picks a.dat, c.zip, d.rar, new and sub, and compress includes each folder
        // with its content.
        tap(local, R.id.layout_select);
        tap(local, R.id.layout_compress);
        typeAndConfirm("pack");
        // The archive is written to the app's zip folder, not to docs, and keeps the empty folder
        // new/ as its own entry.
        assertEquals(new TreeSet<>(List.of("a.dat", "c.zip", "d.rar", "new/", "sub/", "sub/b.txt")), entries("pack.zip"));
        tap(local, R.id.layout_delete);
        click(latestDialog(), "确定");
        // Delete then removes every selected item, folders included, and the list empties.
        assertEquals(0, docs.list().length);
        assertEquals(0, ((RecyclerView) local.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedCompressIsToldAndLeavesNoArchive() throws Exception {
        agreeAndGrantStorage();
        File gone = write(sd("docs/gone.txt"), "g");
        LocalFileActivity local = open("全部文件", LocalFileActivity.class);
        click(local.getWindow().getDecorView(), "docs");
        tap(local, R.id.bt_edit);
        tap(local, R.id.layout_select);
        // The file is deleted after it was selected, so the compress that follows cannot read it.
        assertTrue(gone.delete());
        tap(local, R.id.layout_compress);
        typeAndConfirm("bad");
        assertEquals("压缩文件失败", latestToast());
        assertFalse(new File(app.get_zip_dir(), "bad.zip").exists());
        // After the failure neither the archive nor anything in the temp folder is left behind.
        assertEquals(0, new File(app.get_temp_dir()).list().length);
    }

    @Test
    public void picturesAndVideosListCompressMoveAndDelete() throws Exception {
        agreeAndGrantStorage();
        // Two pictures, one in a subfolder of DCIM, one video and a text file: the lists must find
        // files by type across folders and leave out d.txt.
        File a = write(sd("DCIM/a.png"), "x");
        File b = write(sd("DCIM/sub/b.jpg"), "x");
        write(sd("Movies/c.mp4"), "x");
        write(sd("d.txt"), "x");

        LocalMeidaFileListActivity videos = open("视频", LocalMeidaFileListActivity.class);
        assertEquals("所有视频", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        // Only c.mp4 counts as a video.
        assertEquals(1, ((RecyclerView) videos.findViewById(R.id.rv_content)).getAdapter().getItemCount());

        LocalMeidaFileListActivity pics = open("图片", LocalMeidaFileListActivity.class);
        assertEquals("所有图片", ((TextView) pics.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView grid = pics.findViewById(R.id.rv_content);
        assertEquals(2, grid.getAdapter().getItemCount());
        // With pictures present the placeholder stays hidden.
        assertFalse(pics.findViewById(R.id.layout_placehold).isShown());

        // move: nothing selected, then all selected
        tap(pics, R.id.bt_edit);
        // Move before any selection gives a toast and starts nothing.
        tap(pics, R.id.layout_move);
        assertEquals("没有选择任何文件", latestToast());
        tap(pics, R.id.layout_select);
        tap(pics, R.id.layout_move);
        Intent move = shadowOf(pics).getNextStartedActivity();
        assertEquals(FileDirSelectActivity.class.getName(), move.getComponent().getClassName());
        // Both pictures are handed to the chooser.
        assertEquals(2, ((List<?>) move.getSerializableExtra(FileDirSelectActivity.selectFilesKey)).size());

        // compress; after it (and after a delete) one tap on 全选 selects all again
        tap(pics, R.id.layout_compress);
        typeAndConfirm("pics");
        // Entries are stored by bare file name, so b.jpg does not keep its sub folder.
        assertEquals(new TreeSet<>(List.of("a.png", "b.jpg")), entries("pics.zip"));
        tap(pics, R.id.bt_edit);
        tap(pics, R.id.layout_select);
        tap(pics, R.id.layout_move);
        assertEquals(2, ((List<?>) shadowOf(pics).getNextStartedActivity().getSerializableExtra(FileDirSelectActivity.selectFilesKey)).size());
        // Tapping the first cell while both are selected leaves one selected, so the delete that
        // follows keeps one item.
        grid.getChildAt(0).performClick();
        tap(pics, R.id.layout_delete);
        assertEquals(1, grid.getAdapter().getItemCount());
        tap(pics, R.id.bt_edit);
        tap(pics, R.id.layout_select);
        tap(pics, R.id.layout_delete);
        // The files go from disk, not only from the list.
        assertFalse(a.exists() || b.exists());
        assertEquals(0, grid.getAdapter().getItemCount());

        // nothing left: the placeholder shows
        assertTrue(open("图片", LocalMeidaFileListActivity.class).findViewById(R.id.layout_placehold).isShown());
    }
}
