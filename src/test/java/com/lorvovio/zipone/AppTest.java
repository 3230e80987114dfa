/*
 * Robolectric tests that drive the app through its screens. They cover the consent dialog on first
 * launch and that it is remembered, tab switching by buttons and swipes, archives shared by file
 * or content URI, and the mine tab. The mine-tab test covers the cache size, clearing the cache,
 * the about, feedback and policy screens, and the personalised-content switch.
 */
package com.lorvovio.zipone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lorvovio.zipone.ui.activity.launcher.LauncherActivity;
import com.lorvovio.zipone.ui.activity.main.MainActivity;
import com.lorvovio.zipone.util.MmkvUtils;
import com.viterbi.basecore.VTBEventMgr;
import com.viterbi.common.baseUi.AboutActivity;
import com.viterbi.common.baseUi.FeedbackActivity;
import com.viterbi.common.baseUi.UserPrivacyOrAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;

/** Jobs 1, 2, 3 and 13: launch and consent, the main tabs, a shared archive, the mine tab. */
public class AppTest extends ZipOneTestBase {

    @Test
    public void firstLaunchAsksConsentAndLaterLaunchSkipsIt() {
        // The first launch shows a dialog whose policy links open the privacy or agreement screen,
        // told apart by the type extra.
        LauncherActivity launcher = start(LauncherActivity.class, new Intent());
        click(latestDialog(), "《隐私政策》");
        Intent privacy = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UserPrivacyOrAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("privacy", privacy.getStringExtra("type"));
        click(latestDialog(), "《用户协议》");
        assertEquals("agreement", shadowOf(launcher).getNextStartedActivity().getStringExtra("type"));

        // Agreeing moves on to MainActivity, finishes the launcher and stores a zip folder path in
        // MMKV that must exist on disk.
        click(latestDialog(), "同意");
        startNext(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());
        String zipDir = MmkvUtils.mmkv.decodeString(app.getString(R.string.app_zip_dir_ext));
        assertTrue(new File(zipDir).isDirectory());

        // After the reset, any dialog from the second launch would be the latest one, so null
        // proves consent was remembered.
        ShadowDialog.reset();
        LauncherActivity second = start(LauncherActivity.class, new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        startNext(second, MainActivity.class);
    }

    @Test
    public void disagreeingExits() {
        LauncherActivity launcher = start(LauncherActivity.class, new Intent());
        // Disagreeing finishes the launcher without starting any screen.
        click(latestDialog(), "不同意");
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void tabsFollowTheButtonsAndTheSwipes() {
        agreeAndGrantStorage();
        MainActivity main = start(MainActivity.class, new Intent());
        ViewPager pager = main.findViewById(R.id.page_view);
        // Each radio button selects its pager page, and idle runs the posted work before the
        // check. Swiping back to page 0 must check rb_first and uncheck the others.
        main.findViewById(R.id.rb_second).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rb_first)).isChecked());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
    }

    @Test
    public void sharedArchivesResolveToReadableFiles() throws Exception {
        agreeAndGrantStorage();
        // A file URI should be logged as its own path, while the content URI is expected to be
        // copied to a new file.
        File archive = write(sd("Download/a.zip"), "zip");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(archive), "application/zip");
        start(MainActivity.class, view);
        Uri content = Uri.parse("content://com.example.files/shared/b.rar");
        // Registers a 3-byte stream for the content URI so the resolver can open it.
        shadowOf(app.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("rar".getBytes()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/rar").putExtra(Intent.EXTRA_STREAM, content);
        start(MainActivity.class, send);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // The tag's log lines come in order: first the file path, then the path of the temp copy.
        assertEquals("receiveActionSend filePath:" + archive.getPath(), logs.get(0).msg);
        String copied = logs.get(1).msg.substring("receiveActionSend filePath:".length());
        assertTrue(copied.endsWith("b.rar"));
        // 3 is the byte length of the registered stream, which shows the whole stream was copied.
        assertEquals(3, new File(copied).length());
    }

    @Test
    public void mineTabMeasuresAndClearsTheCacheAndOpensItsScreens() throws Exception {
        agreeAndGrantStorage();
        // 2048 ASCII characters are 2048 bytes, which format as (2048+1023)/1024 = 2, so 2KB.
        write(new File(app.get_temp_dir(), "x/a.bin"), new String(new char[2048]).replace('\0', 'a'));
        MainActivity main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_mine).performClick();
        idle();
        TextView size = main.findViewById(R.id.tv_cache_size);
        assertEquals("2KB", size.getText().toString());
        main.findViewById(R.id.layout_huancun).performClick();
        idle();
        // After clearing, the size reads 0KB and the temp folder has no entries left, including
        // the x subfolder.
        assertEquals("0KB", size.getText().toString());
        assertEquals(0, new File(app.get_temp_dir()).list().length);

        main.findViewById(R.id.layout_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_yijian).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.layout_tiaokuan).performClick();
        assertEquals("agreement", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        main.findViewById(R.id.layout_yinsi).performClick();
        assertEquals("privacy", shadowOf(main).getNextStartedActivity().getStringExtra("type"));

        Switch personal = main.findViewById(R.id.st_gxh);
        // The switch starts from the stored personalised setting, and one click must flip that
        // stored value.
        assertEquals(VTBEventMgr.getInstance().statEventPersonalType(app), personal.isChecked());
        boolean before = personal.isChecked();
        personal.performClick();
        assertEquals(!before, VTBEventMgr.getInstance().statEventPersonalType(app));
    }
}
