/*
 * Drives VideoActivity under Robolectric against the stub server, checking which path its
 * VideoView is given, which dialogs and views it shows, and how it reacts to clicks, lifecycle
 * steps and broadcasts. setUp builds a three-episode play list (ids 101 to 103), and start hands
 * that list to each new activity through its Intent. Asynchronous work is waited for with
 * Stubs.idleUntil. Results are then read from the ShadowVideoView through the video and awaitPath
 * helpers.
 */
package leqi.app.twod.edu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import leqi.app.Stubs;
import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.bean.Article;
import leqi.app.twod.edu.download.DownloadState;
import leqi.app.twod.edu.player.VideoView;
import leqi.app.twod.edu.utils.SharedPreferencesUtil;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Filled in setUp. JUnit builds a new test instance for every test, so additions such as the
     * fourth article in failedFetchShowsTheError never leak into other tests.
     */
    private final ArrayList<Article> list = new ArrayList<Article>();

    /**
     * Cocos2dxHelper.init comes before any activity is built because the Cocos2dxHelper getters
     * and setters used by the tests read through the context that init stores.
     */
    @Before public void setUp() throws Exception {
        Stubs.serve();
        Cocos2dxHelper.init(RuntimeEnvironment.getApplication());
        for (int id : new int[] {101, 102, 103}) {
            list.add(new Article(new JSONObject().put("id", id).put("title", "第" + id + "集")));
        }
    }

    /**
     * Passes the play list and the starting position as extras, and setup takes the activity to
     * the resumed, visible state. The controller is returned so that a test can drive later
     * lifecycle steps, as the pause test does.
     */
    private ActivityController<VideoActivity> start(int index) {
        Intent intent = new Intent().putExtra("playList", list).putExtra("index", index);
        return Robolectric.buildActivity(VideoActivity.class, intent).setup();
    }

    /**
     * Reads player state from the Robolectric shadow of the activity's VideoView, which records
     * the path it was given and the last state call such as start or pause.
     */
    private static ShadowVideoView video(VideoActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.videoView));
    }

    /**
     * Waits until the shadow reports the expected path, then requires start to be the last state
     * call, so a path that was set but never played fails.
     */
    private static void awaitPath(VideoActivity activity, String path) throws Exception {
        Stubs.idleUntil(() -> path.equals(video(activity).getVideoPath()));
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    /**
     * Builds the stream address the tests expect for an episode id; 102 gives the address ending
     * in /videos/102.mp4.
     */
    private static String stream(int id) {
        return "http://api.kidsapp.example/videos/" + id + ".mp4";
    }

    /**
     * Waits for a dialog that is showing, not merely created, and checks its message. The dialog
     * is returned so the caller can click one of its buttons.
     */
    private static Dialog awaitDialog(String message) throws Exception {
        Stubs.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        return dialog;
    }

    /**
     * Episode 101 is marked downloaded with a real temp file, so its path must be set at once,
     * with no wait. Episode 102 is marked downloaded but points at a file that does not exist, so
     * the stream is expected instead.
     */
    @Test public void playsTheDownloadedFileElseFetchesTheStream() throws Exception {
        File file = File.createTempFile("episode", ".mp4");
        list.get(0).setDownloadState(DownloadState.FINISHED.value());
        list.get(0).setPlayUrl(file.getPath());
        list.get(1).setDownloadState(DownloadState.FINISHED.value());
        list.get(1).setPlayUrl(file.getPath() + ".missing");
        VideoActivity activity = start(0).get();
        assertEquals(file.getPath(), video(activity).getVideoPath());

        activity.playNext();
        awaitPath(activity, stream(102));
        assertEquals("第102集", ((TextView) activity.findViewById(R.id.video_name)).getText().toString());
        // The prepared callback is fired by hand because nothing else in the test fires it. The
        // loading view must then be hidden.
        video(activity).getOnPreparedListener().onPrepared(null);
        assertFalse(activity.findViewById(R.id.loading).isShown());
    }

    /**
     * With the wifi-only play setting on, each start must first show a dialog until the active
     * network is made wifi. The left button plays anyway and the right one opens SettingActivity.
     * After the switch to wifi, the third episode plays with no click.
     */
    @Test public void wifiOnlyAsksFirstOffWifi() throws Exception {
        SharedPreferencesUtil.setSettingPlay(true);
        VideoActivity activity = start(0).get();
        Dialog dialog = awaitDialog(activity.getString(R.string.dialog_play_left_btn_text));
        // Nothing may be played while the dialog waits for an answer.
        assertNull(video(activity).getVideoPath());
        dialog.findViewById(R.id.left_button).performClick();
        awaitPath(activity, stream(101));

        // A second activity, for episode 102, is built. awaitDialog takes the latest dialog, which
        // is the one this activity shows.
        start(1);
        awaitDialog(activity.getString(R.string.dialog_play_left_btn_text)).findViewById(R.id.right_button).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Makes the active network a connected wifi one. The following start is then expected to
        // reach playback without any dialog being answered.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        awaitPath(start(2).get(), stream(103));
    }

    /**
     * Relies on id 999 having no entry in the stub server's episode data. The address request then
     * gets a 404, and the activity must show its error text with the loading view hidden.
     */
    @Test public void failedFetchShowsTheError() throws Exception {
        list.add(new Article(new JSONObject().put("id", 999).put("title", "gone")));
        // Index 3 is the article just added, the fourth in the list.
        VideoActivity activity = start(3).get();
        Stubs.idleUntil(() -> activity.findViewById(R.id.error_text).isShown());
        assertFalse(activity.findViewById(R.id.loading).isShown());
    }

    /**
     * From the first episode, previous must wrap to the last (103), and next from the last must
     * wrap back to 101. Clicking item 1 of the shown play list then plays the second episode, 102.
     */
    @Test public void previousNextAndPlayListWrapAround() throws Exception {
        VideoActivity activity = start(0).get();
        awaitPath(activity, stream(101));
        activity.findViewById(R.id.prev_button).performClick();
        awaitPath(activity, stream(103));
        activity.findViewById(R.id.next_button).performClick();
        awaitPath(activity, stream(101));
        activity.findViewById(R.id.list_button).performClick();
        ListView playList = (ListView) activity.findViewById(R.id.player_list);
        assertTrue(playList.isShown());
        shadowOf(playList).performItemClick(1);
        awaitPath(activity, stream(102));
    }

    /**
     * Seeks to 4200 ms before pausing and back to 0 afterwards. The final position can therefore
     * be 4200 only if resume seeks to the position kept on pause.
     */
    @Test public void pauseKeepsThePositionAndResumeSeeksToIt() throws Exception {
        ActivityController<VideoActivity> controller = start(0);
        VideoView view = (VideoView) controller.get().findViewById(R.id.videoView);
        awaitPath(controller.get(), stream(101));
        view.seekTo(4200);
        controller.pause();
        assertEquals(ShadowVideoView.PAUSE, video(controller.get()).getCurrentVideoState());
        view.seekTo(0);
        controller.resume();
        assertEquals(4200, view.getCurrentPosition());
    }

    @Test public void storedShowAdsShowsTheBannerWhoseCloseShrinksIt() throws Exception {
        // Built before the flag is stored, so this activity sees the default, false, and its ad
        // container must stay empty.
        assertEquals(0, ((android.view.ViewGroup) start(0).get().findViewById(R.id.ad_layout)).getChildCount());
        Cocos2dxHelper.setBoolForKey("show_ads", true);
        VideoActivity activity = start(0).get();
        // With show_ads stored, the new activity must hold views with ids 1001 and 1003. Clicking
        // the latter must shrink the former's horizontal scale to 0.005 and hide the clicked view
        // itself.
        View ad = activity.findViewById(1001);
        View close = activity.findViewById(1003);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(0.005f, ad.getScaleX(), 0f);
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    /**
     * Each broadcast of the timer action must open the sleep dialog. The right button opens
     * SettingActivity, and the left one finishes the activity.
     */
    @Test public void sleepBroadcastAsksToStop() throws Exception {
        VideoActivity activity = start(0).get();
        String message = activity.getString(R.string.to_time_sleep);
        activity.sendBroadcast(new Intent("com.leqi.duoduo.dheg.timmertask"));
        awaitDialog(message).findViewById(R.id.right_button).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.sendBroadcast(new Intent("com.leqi.duoduo.dheg.timmertask"));
        awaitDialog(message).findViewById(R.id.left_button).performClick();
        assertTrue(activity.isFinishing());
    }
}
