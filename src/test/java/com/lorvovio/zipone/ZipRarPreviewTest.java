/*
 * Drives the archive preview screen for a plain zip, a password-protected zip and a rar, each laid
 * out as a folder d holding c.txt plus a.txt and b.txt at the top. One shared routine checks the
 * top-level listing, enters and leaves d, opens a.txt in an outside viewer, then ticks only a.txt
 * in select mode, extracts it and checks that nothing else was written. Back then closes the
 * screen. setUp registers a viewer activity so the VIEW intent sent when opening an entry has
 * somewhere to go. When a password is given, it is typed at each step that reads entry data.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvovio.zipone.ui.activity.zip.ZipRarFilePreviewActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;

/** Job 6: the archive preview (zip, encrypted zip, rar). */
public class ZipRarPreviewTest extends ZipOneTestBase {

    /** A viewer app is installed. */
    @Before
    public void setUp() throws Exception {
        // The package and class names are arbitrary. What matters is an activity with a filter
        // that matches VIEW intents on content URIs of any type, so opening an entry finds a
        // handler.
        ComponentName viewer = new ComponentName("com.viewer", "com.viewer.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("*/*");
        // The activity is registered first so the intent filter has a component to attach to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void zipsBrowseOpenAndExtractSelectedEntries() throws Exception {
        agreeAndGrantStorage();
        File d = write(sd("src/d/c.txt"), "c").getParentFile();
        File a = write(sd("src/a.txt"), "a");
        File b = write(sd("src/b.txt"), "b");
        // The folder d is passed rather than c.txt, which gives three top-level rows: d, a.txt and
        // b.txt.
        preview(zip(sd("x.zip"), null, d, a, b), null);
        preview(zip(sd("y.zip"), "pw", d, a, b), "pw");
    }

    @Test
    public void rarsBrowseOpenAndExtractSelectedEntries() throws Exception {
        agreeAndGrantStorage();
        // Names come paired with contents, with d/ given an empty one, so the rar gets the same
        // layout as the zips.
        preview(rar(sd("r.rar"), false, "d/", "", "d/c.txt", "c", "a.txt", "a", "b.txt", "b"), null);
    }

    /** Lists, enters d and comes back, opens a.txt, extracts only a.txt, then back closes the screen. */
    private void preview(File archive, String password) throws Exception {
        Intent intent = new Intent(app, ZipRarFilePreviewActivity.class).putExtra("zipRarFilePath", archive.getPath());
        ZipRarFilePreviewActivity screen = start(ZipRarFilePreviewActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        TextView edit = screen.findViewById(R.id.tv_edit);
        assertEquals(archive.getName(), ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // There are three rows, d, a.txt and b.txt, and c.txt must stay hidden inside d.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rv_content)).getAdapter().getItemCount());
        assertNull(find(root, "c.txt"));

        click(root, "d");
        assertNotNull(find(root, "c.txt"));
        assertNull(find(root, "a.txt"));
        // Inside a folder, ig_back returns to the parent listing. Only at the top level does it
        // close the screen, which is checked at the end.
        screen.findViewById(R.id.ig_back).performClick();
        idle();
        assertNull(find(root, "c.txt"));

        click(root, "a.txt");
        if (password != null) {
            typeAndConfirm(password);
        }
        // Opening a.txt must copy it into the temp dir and send ACTION_VIEW with a path ending in
        // /a.txt.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("/a.txt"));
        assertEquals("a", read(new File(app.get_temp_dir(), "a.txt")));

        // tv_edit toggles select mode and reads 完成 while entries can be ticked. The second click,
        // made with a selection, starts the extraction.
        edit.performClick();
        idle();
        assertEquals("完成", edit.getText().toString());
        View row = find(root, "a.txt");
        // find may return a view nested inside the row, so this climbs to the RecyclerView's
        // direct child, the row that owns cb_select.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.cb_select).performClick();
        idle();
        edit.performClick();
        idle();
        if (password != null) {
            typeAndConfirm(password);
        }
        assertEquals("解压完成", latestToast());
        assertEquals("解压", edit.getText().toString());
        // The output folder is the archive name minus its last extension: x.zip gives x, y.zip
        // gives y and r.rar gives r.
        File out = new File(app.get_unzip_dir(), archive.getName().replaceAll("\\.\\w+$", ""));
        assertEquals("a", read(new File(out, "a.txt")));
        // A single file shows that only the ticked entry was extracted, with neither d nor b.txt.
        assertEquals(1, out.list().length);

        screen.findViewById(R.id.ig_back).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }
}
