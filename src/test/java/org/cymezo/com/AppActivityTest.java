/*
 * Starts AppActivity against the stub server and checks how the ad-setting answer and the caller's
 * place decide between storing show_ads and ending the app. It also checks that two back presses
 * quit. Exits are counted in Stubs.exits while trapExit is in force, and tearDown lifts it.
 * AsyncTasks run at once on the thread that executes them, so their work runs during the
 * activity's setup.
 */
package org.cymezo.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import java.io.File;
import java.nio.file.Files;

import leqi.app.Stubs;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Before public void setUp() throws Exception {
        Stubs.serve();
        Stubs.trapExit();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After public void tearDown() {
        Stubs.untrapExit();
    }

    @Test public void startFetchesConfigAndStaysInAllowedPlace() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Stubs.idleUntil(() -> Cocos2dxHelper.getBoolForKey("show_ads", false));
        assertEquals(0, Stubs.exits);
    }

    /**
     * Builds an ad-setting entry for the app's package. blocked becomes the comma-separated place
     * list in planceid_chuilei, and is_show and update_flag go in as numbers.
     */
    private static String config(int isShow, int updateFlag, String blocked) {
        return "{\"leqi.app.cartoon.edu\": {\"is_show\": " + isShow + ", \"update_flag\": " + updateFlag
                + ", \"planceid_chuilei\": \"" + blocked + "\", \"placeid_kaipin\": \"1\"}}";
    }

    private void startAndAwaitExit() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        Stubs.idleUntil(() -> Stubs.exits > 0);
    }

    /**
     * The caller's place is expected to match the blocked list, so the app must exit. With
     * update_flag 2, the show_ads that was stored as true must also be cleared.
     */
    @Test public void blockedPlaceEndsAndUpdateFlag2HidesAds() throws Exception {
        Cocos2dxHelper.init(RuntimeEnvironment.getApplication());
        Cocos2dxHelper.setBoolForKey("show_ads", true);
        Stubs.serveWith("adsetting.json", config(1, 2, "北京,广东"));
        startAndAwaitExit();
        assertFalse(Cocos2dxHelper.getBoolForKey("show_ads", true));
    }

    /**
     * Writing "{}" to sina.json leaves the caller without an entry, so the first look-up gets a
     * 404. An exit is still expected, so the place must come from the second look-up and be found
     * blocked by "深圳".
     */
    @Test public void failedSinaLookUpFallsBackToTaobao() throws Exception {
        Stubs.serveWith("adsetting.json", config(1, 1, "深圳"));
        Files.write(new File(System.getProperty("stubs.data"), "sina.json").toPath(), "{}".getBytes());
        startAndAwaitExit();
    }

    /**
     * Empty province and city from the first look-up, and later empty fields from the second
     * look-up after the first fails, must both store show_ads and cause no exit.
     */
    @Test public void emptyPlaceNamesAreNotBlocked() throws Exception {
        Stubs.serveWith("sina.json", "{\"127.0.0.1\": {\"province\": \"\", \"city\": \"\"}}");
        Robolectric.buildActivity(AppActivity.class).setup();
        Stubs.idleUntil(() -> Cocos2dxHelper.getBoolForKey("show_ads", false));
        File data = new File(System.getProperty("stubs.data"));
        Files.write(new File(data, "sina.json").toPath(), "{}".getBytes());
        Files.write(new File(data, "taobao.json").toPath(), ("{\"127.0.0.1\": {\"country\": \"\", \"area\": \"\","
                + " \"region\": \"\", \"city\": \"\", \"isp\": \"\"}}").getBytes("UTF-8"));
        // Cleared before the second start, so the wait below proves that this start stored it
        // again.
        Cocos2dxHelper.setBoolForKey("show_ads", false);
        Robolectric.buildActivity(AppActivity.class).setup();
        Stubs.idleUntil(() -> Cocos2dxHelper.getBoolForKey("show_ads", false));
        assertEquals(0, Stubs.exits);
    }

    /**
     * is_show 0 must end the app whatever the place list says.
     */
    @Test public void isShowOtherThanOneEnds() throws Exception {
        Stubs.serveWith("adsetting.json", config(0, 1, "北京"));
        startAndAwaitExit();
    }

    /**
     * The first back press must show the toast and keep the activity. The second, right after it,
     * must finish the activity and exit once. A SecurityException from that press is let pass so
     * that the checks after it still run.
     */
    @Test public void backTwiceWithinASecondEnds() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次,退出动画屋", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        } catch (SecurityException expected) {
        }
        assertTrue(activity.isFinishing());
        assertEquals(1, Stubs.exits);
    }
}
