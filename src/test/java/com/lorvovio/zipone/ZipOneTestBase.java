/*
 * Base for the screen tests: runs them under Robolectric and makes RxJava's io work run on the
 * calling thread. Its helpers find views by shown text, tap them as a finger would, type into
 * dialogs, read toasts and build test files, zip archives and RAR archives. Every helper that taps
 * idles the main looper afterwards, so posted list updates and dialogs are in place before the
 * next lookup. The application object is fetched before each test, and tests call
 * agreeAndGrantStorage before starting screens that list storage.
 */
package com.lorvovio.zipone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.viterbi.common.utils.SharedPreferencesUtil;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.CRC32;

/** Drives the real screens: background work runs at once, the main looper is idled after each step. */
@RunWith(RobolectricTestRunner.class)
public abstract class ZipOneTestBase {
    /**
     * The application object for the current test, fetched through App.getApp in setUpBase.
     */
    protected App app;

    @Before
    public void setUpBase() throws Exception {
        // Every io scheduler becomes trampoline, so work subscribed on io runs on the test thread
        // and has finished when the call that started it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = App.getApp();
        // FileProvider caches its roots statically; each test has new folders
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection and emptied.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDownBase() {
        // Restores RxJava's default schedulers so the trampoline setting does not carry into other
        // test classes.
        RxJavaPlugins.reset();
    }

    /** The user has agreed to the privacy terms and granted storage, as after a first launch. */
    protected void agreeAndGrantStorage() {
        // The agreement flag is set before initThirdSdk is called.
        SharedPreferencesUtil.setArgeePrivacy(app, true);
        app.initThirdSdk();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Marking storage mounted makes Environment report external storage as available, which
        // every sd path depends on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs everything queued on the main looper, such as posted list updates and dialog shows.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup creates, starts and resumes the activity with the given intent; the idle then lets its
     * first list load finish.
     */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, and checks its class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Each call takes one intent off the activity's queue, so the order of taps decides which
        // intent is read.
        Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /**
     * Decor view of the latest dialog, so find and click can search its buttons and fields;
     * sheets, confirm dialogs and input dialogs are all reached this way.
     */
    protected static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Clicks the view showing this text (or its nearest clickable parent), as a finger would. */
    protected static void click(View root, String text) {
        // Takes the first shown TextView with exactly this text in a depth-first walk.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        // A label inside a row may not be clickable itself, so the click goes to its first
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /**
     * Depth-first in child order, returning null when nothing matches; a match must equal the text
     * exactly and be shown, which also needs every ancestor to be visible, so hidden subtrees
     * never match.
     */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into the latest dialog's text field and presses 确定. */
    protected static void typeAndConfirm(String input) {
        View dialog = latestDialog();
        // Only the first EditText in the dialog is filled.
        firstOf(dialog, EditText.class).setText(input);
        click(dialog, "确定");
    }

    /**
     * Depth-first search for the first view of the type, the root itself included; null when there
     * is none.
     */
    protected static <T extends View> T firstOf(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // A toast with a custom view is read from that view's first TextView; a toast with no view
        // is read through the shadow's text.
        if (toast.getView() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        return firstOf(toast.getView(), TextView.class).getText().toString();
    }

    protected static File write(File file, String content) throws IOException {
        // Missing parent folders are created, so a nested path like sub/deeper/b.txt is written in
        // one call; an existing file is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /** A zip holding the given files and folders at its top level; encrypted when a password is given. */
    protected static File zip(File zip, String password, File... sources) throws Exception {
        // Without a password the parameters stay at zip4j's defaults.
        ZipParameters parameters = new ZipParameters();
        if (password != null) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
            parameters.setPassword(password);
        }
        ZipFile zipFile = new ZipFile(zip);
        for (File source : sources) {
            // A folder is added with its content, a file on its own.
            if (source.isDirectory()) {
                zipFile.addFolder(source, parameters);
            } else {
                // addFiles takes an ArrayList, so the single file is wrapped in one.
                zipFile.addFiles(new ArrayList<>(Arrays.asList(source)), parameters);
            }
        }
        return zip;
    }

    /**
     * A RAR4 archive with stored entries, given as name, content pairs (a name ending in / is a folder);
     * encrypted marks the files as password protected.
     */
    protected static File rar(File rar, boolean encrypted, String... namesAndContents) throws IOException {
        // The archive is built in memory and written to the file in one go at the end.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The seven fixed signature bytes that open the archive.
        out.write(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1A, 0x07, 0x00});
        // A block of type 0x73 with no flags and a six-byte zeroed body follows the signature.
        block(out, 0x73, 0, new byte[6]);
        for (int i = 0; i < namesAndContents.length; i += 2) {
            boolean dir = namesAndContents[i].endsWith("/");
            byte[] name = namesAndContents[i].replaceAll("/$", "").replace('/', '\\').getBytes("UTF-8");
            byte[] data = namesAndContents[i + 1].getBytes("UTF-8");
            CRC32 crc = new CRC32();
            crc.update(data);
            // The body is 25 fixed bytes, five 4-byte ints, three single bytes and a 2-byte name
            // length, plus the name: d\b.txt gives 32 bytes, and with the 7-byte header a 39-byte
            // block.
            ByteBuffer body = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
            // Both size fields hold the data length, since the content is written unchanged, and
            // the CRC is taken over that content.
            body.putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                    .putInt(0x5A210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length)
                    .putInt(dir ? 0x10 : 0x20).put(name);
            // 0x8000 is always set; 0x04 is added only for an encrypted entry that is not a
            // folder, and folders get 0xE0 too. The entry's data follows its block directly.
            block(out, 0x74, 0x8000 | (encrypted && !dir ? 0x04 : 0) | (dir ? 0xE0 : 0), body.array());
            out.write(data);
        }
        // A closing block of type 0x7B with flag 0x4000 and no body ends the archive.
        block(out, 0x7B, 0x4000, new byte[0]);
        try (FileOutputStream file = new FileOutputStream(rar)) {
            out.writeTo(file);
        }
        return rar;
    }

    /**
     * Writes one block: a 7-byte little-endian header of CRC, type, flags and total size, then the
     * body, so an empty body gives a size of 7.
     */
    private static void block(ByteArrayOutputStream out, int type, int flags, byte[] body) {
        ByteBuffer header = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        // The CRC field is first written as 0, since the CRC can only be taken once the rest of
        // the header is in place.
        header.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
        CRC32 crc = new CRC32();
        // The CRC covers offset 2 to the end, leaving out its own two bytes.
        crc.update(header.array(), 2, header.capacity() - 2);
        // Only the low 16 bits of the CRC32 are kept, and they replace the placeholder at offset
        // 0.
        header.putShort(0, (short) crc.getValue());
        out.write(header.array(), 0, header.capacity());
    }

    protected static String read(File file) throws IOException {
        // Reads the whole file as UTF-8, the same encoding write uses.
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** The row (direct child of the list) showing this name. */
    protected static View row(View root, String name) {
        // Climbs from the matched text to the ancestor whose parent is a RecyclerView, which is
        // the list item.
        View view = find(root, name);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the row's ⋯ and then the sheet's item. */
    protected static void more(View root, String name, String item) {
        // iv_more is looked up inside that row so the right item's button is pressed; the idle
        // lets the sheet show before its item is clicked.
        row(root, name).findViewById(R.id.iv_more).performClick();
        idle();
        click(latestDialog(), item);
    }

    protected static File sd(String path) {
        // Paths are relative to the external storage directory, so sd("") is its root.
        return new File(Environment.getExternalStorageDirectory(), path);
    }
}
