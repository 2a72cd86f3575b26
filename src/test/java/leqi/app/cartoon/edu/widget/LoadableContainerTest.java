/*
 * Checks the loadable container inside the main layout: each show call must leave only its own
 * view visible and put its text, given as a string or a resource id, in that view. The failed
 * view's optional top bar must report its left button apart from the tap on the failed view. A
 * plain activity holds the layout, so no request runs.
 */
package leqi.app.cartoon.edu.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import leqi.app.cartoon.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadableContainerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LoadableContainer container;

    public LoadableContainerTest() {
        // Setting the main layout by hand gives the container with the grid as its content,
        // without MainActivity's loading.
        activity.setContentView(R.layout.activity_main);
        container = (LoadableContainer) activity.findViewById(R.id.loadableContainer);
    }

    private boolean shown(int id) {
        return activity.findViewById(id).isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test public void eachStateShowsOnlyItsViewWithItsMessage() {
        container.showLoading();
        assertTrue(shown(R.id.loadableLoading));
        assertFalse(shown(R.id.gridview));

        container.showEmpty("没有动画");
        assertTrue(shown(R.id.loadableEmpty));
        assertFalse(shown(R.id.loadableLoading));
        assertEquals("没有动画", text(R.id.loadableEmpty_txt));
        container.showEmpty(R.string.load_data_no);
        assertEquals(activity.getString(R.string.load_data_no), text(R.id.loadableEmpty_txt));

        container.showFailed(R.string.player_network_eror);
        assertTrue(shown(R.id.loadableFailed));
        assertFalse(shown(R.id.loadableEmpty));
        // showFailed with only a message keeps the top bar hidden.
        assertFalse(shown(R.id.loadableFailed_topbar));
        assertEquals(activity.getString(R.string.player_network_eror), text(R.id.loadableFailedText));

        container.showContent();
        assertTrue(shown(R.id.gridview));
        assertFalse(shown(R.id.loadableFailed));
    }

    @Test public void failedWithTopBarReportsBothClicks() {
        // Index 0 counts taps on the container, index 1 taps on the top bar's left button.
        final int[] clicks = {0, 0};
        container.setOnLoadableClickListener(new LoadableContainer.OnLoadableClickListener() {
            @Override public void onClick() {
                clicks[0]++;
            }
        });
        container.showFailed("断网了", true, new LoadableContainer.OnFailedTopbarLeftClickListener() {
            @Override public void onClick() {
                clicks[1]++;
            }
        });
        assertEquals("断网了", text(R.id.loadableFailedText));
        assertTrue(shown(R.id.loadableFailed_topbar));
        // Each click must reach only its own listener, so both counts end at 1.
        activity.findViewById(R.id.title_left).performClick();
        activity.findViewById(R.id.loadableFailed).performClick();
        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }
}
