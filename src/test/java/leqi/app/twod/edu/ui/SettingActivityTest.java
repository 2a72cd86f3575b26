/*
 * Tests SettingActivity against the real preferences and timer: the checked tab decides which
 * fragment shows and which tab gets the 100-pixel left margin, a sleep choice stores its seconds
 * and restarts AppContext's timer, the network boxes write their flags at once, and a second
 * screen starts from the stored values. Each test builds the screen in a field and destroys it
 * afterwards, and Robolectric gives every test fresh preferences.
 */
package leqi.app.twod.edu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;

import leqi.app.Stubs;
import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
    private final SettingActivity activity = controller.get();

    @After public void tearDown() {
        controller.destroy();
    }

    private void check(int id) {
        check(activity, id);
    }

    private static void check(SettingActivity screen, int id) {
        ((RadioButton) screen.findViewById(id)).setChecked(true);
        // Idling runs the work that the check posted to the main looper, such as fragment
        // transactions, before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private int leftMargin(int id) {
        return ((ViewGroup.MarginLayoutParams) activity.findViewById(id).getLayoutParams()).leftMargin;
    }

    private static void idleFor(int seconds) {
        // idleFor advances the looper clock, so delayed posts such as the sleep task run without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test public void checkedTabShowsItsFragmentWithTheMarginAndBackFinishes() throws Exception {
        assertTrue(shown(R.id.sleepBtnGroup));
        // rbSleep is the tab checked at start, and only the checked tab keeps the margin.
        assertEquals(100, leftMargin(R.id.rbSleep));
        check(R.id.rbNetwork);
        assertTrue(shown(R.id.cb_setting_play));
        assertFalse(shown(R.id.sleepBtnGroup));
        assertEquals(0, leftMargin(R.id.rbSleep));
        assertEquals(100, leftMargin(R.id.rbNetwork));
        check(R.id.rbAbout);
        assertEquals(100, leftMargin(R.id.rbAbout));
        assertFalse(shown(R.id.cb_setting_play));
        // The about fragment's root view holds the text as its first child.
        Fragment about = activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertEquals(activity.getString(R.string.setting_about_content_text),
                ((TextView) ((ViewGroup) about.getView()).getChildAt(0)).getText().toString());
        check(R.id.rbSleep);
        assertTrue(shown(R.id.sleepBtnGroup));
        // The about fragment from before is no longer visible once the sleep tab is checked again.
        assertFalse(about.isVisible());

        Thread.sleep(350); // xUtils drops a click within 300 ms of the last one, in any test
        activity.findViewById(R.id.img_top_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test public void sleepChoiceStoresSecondsAndTheBroadcastFollows() {
        check(R.id.sleeptime60);
        // The 60 choice is stored as 60 × 60 = 3600 seconds.
        assertEquals(3600, SharedPreferencesUtil.getSleepTime());
        check(R.id.sleeptime30);
        assertEquals(1800, SharedPreferencesUtil.getSleepTime());
        // Choosing 30 cancelled the 3600-second post: nothing is sent at 1799 seconds, one
        // broadcast comes at 1800, and no second one arrives after the old 3600 would have passed.
        idleFor(1799);
        assertEquals(0, Stubs.broadcasts("com.leqi.duoduo.dheg.timmertask"));
        idleFor(1);
        assertEquals(1, Stubs.broadcasts("com.leqi.duoduo.dheg.timmertask"));
        idleFor(3600);
        assertEquals(1, Stubs.broadcasts("com.leqi.duoduo.dheg.timmertask"));

        check(R.id.sleeptime120);
        assertEquals(7200, SharedPreferencesUtil.getSleepTime());
        // Choosing 120 posts a 7200-second delay and choosing 0 cancels it without posting
        // another, so the count stays at one.
        check(R.id.sleeptime0);
        assertEquals(0, SharedPreferencesUtil.getSleepTime());
        idleFor(7200);
        assertEquals(1, Stubs.broadcasts("com.leqi.duoduo.dheg.timmertask"));
    }

    @Test public void networkTogglesAreStoredAtOnce() {
        check(R.id.rbNetwork);
        activity.findViewById(R.id.cb_setting_play).performClick();
        assertTrue(SharedPreferencesUtil.getSettingPlay());
        activity.findViewById(R.id.cb_setting_download).performClick();
        // Read from the file directly to check the key name that the util writes.
        assertTrue(app.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("setting_download", false));
        // A second click clears the flag again.
        activity.findViewById(R.id.cb_setting_play).performClick();
        assertFalse(SharedPreferencesUtil.getSettingPlay());
    }

    @Test public void aSecondScreenHasItsOwnTabsShowingTheStoredChoices() {
        check(R.id.sleeptime60);
        check(R.id.rbNetwork);
        activity.findViewById(R.id.cb_setting_play).performClick();
        // A new screen reads the stored values, so its radio button and check boxes show the first
        // screen's choices.
        SettingActivity second = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) second.findViewById(R.id.sleeptime60)).isChecked());
        check(second, R.id.rbNetwork);
        assertTrue(((CheckBox) second.findViewById(R.id.cb_setting_play)).isChecked());
        assertFalse(((CheckBox) second.findViewById(R.id.cb_setting_download)).isChecked());
        // The first screen still shows its network tab after the second screen was built.
        assertTrue(shown(R.id.cb_setting_play));
    }
}
