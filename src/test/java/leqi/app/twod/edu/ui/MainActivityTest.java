/*
 * Drives MainActivity against the stub server. The first test opens it the way the launcher does,
 * through AppActivity.showFlashList, waits for the grid, then taps an episode and both top
 * buttons. The second feeds an episode answer that is not an array to reach the failed view,
 * retries, and then opens an item whose list is empty.
 */
package leqi.app.twod.edu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import leqi.app.Stubs;
import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.bean.Article;

import org.cymezo.com.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shown(MainActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static MainActivity open(int aid) {
        // type 2 matches the value the first test passes through showFlashList.
        Intent intent = new Intent().putExtra("aid", aid).putExtra("type", 2);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test public void showsTheItemFromShowFlashListAndPlaysATappedEpisode() throws Exception {
        Stubs.serve();
        AppActivity launcher = Robolectric.buildActivity(AppActivity.class).setup().get();
        AppActivity.showFlashList(1, 2, "小熊的故事", "http://api.kidsapp.example/images/101.png", "一只小熊的冒险");
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        assertEquals("小熊的故事", text(main, R.id.titleText));
        assertEquals("小熊的故事", text(main, R.id.author_title));
        assertEquals("一只小熊的冒险", text(main, R.id.author_description));

        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Waits for the three episodes that the stub data holds for this item.
        Stubs.idleUntil(() -> grid.isShown() && grid.getChildCount() == 3);
        assertNotNull(((ImageView) main.findViewById(R.id.author_cover)).getDrawable());
        assertEquals("第2集 小熊找朋友", ((TextView) grid.getChildAt(1).findViewById(R.id.video_title)).getText());

        shadowOf(grid).performItemClick(1);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("index", -1));
        ArrayList<Article> list = (ArrayList<Article>) video.getSerializableExtra("playList");
        // Index 1 is the second episode, whose id in the stub data is 102.
        assertEquals(102, list.get(1).getId());

        Thread.sleep(350); // xUtils drops a click within 300 ms of the last one, in any test
        main.findViewById(R.id.settingBtn).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(350);
        main.findViewById(R.id.returnBtn).performClick();
        assertTrue(main.isFinishing());
    }

    @Test public void failedAndEmptyListsAskAgainOnTap() throws Exception {
        // An object where an array is expected makes the JSONArray parse fail.
        Stubs.serveWith("episodes.json", "{}");
        MainActivity main = open(1);
        Stubs.idleUntil(() -> shown(main, R.id.loadableFailed));
        // Back to the normal data before the retry, so the second load succeeds.
        Stubs.serve();
        main.findViewById(R.id.loadableFailed).performClick();
        Stubs.idleUntil(() -> shown(main, R.id.gridview));

        MainActivity empty = open(9);
        Stubs.idleUntil(() -> shown(empty, R.id.loadableEmpty));
        empty.findViewById(R.id.loadableEmpty).performClick();
        // Right after the tap the container is loading again, before the answer arrives.
        assertTrue(shown(empty, R.id.loadableLoading));
        Stubs.idleUntil(() -> shown(empty, R.id.loadableEmpty));
    }
}
