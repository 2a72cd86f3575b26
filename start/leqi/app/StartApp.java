/*
 * Sets up AppActivity with the manifest's launch intent, then calls the static showFlashList.
 * MainActivity is built from the Intent the launcher's shadow recorded as started next. Once
 * either the episode grid or the failure view is shown, it prints the title, the description and
 * each episode title, or a note when the grid is empty.
 */
package leqi.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import leqi.app.cartoon.edu.R;
import leqi.app.twod.edu.bean.Article;
import leqi.app.twod.edu.ui.MainActivity;

import org.cymezo.com.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host here, with the stub server up: launches the
 * launcher activity as Android would, then, as the engine's scene would, opens an item of the stub
 * data through AppActivity.showFlashList and prints what the item screen shows.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test public void start() throws Exception {
        Stubs.serve();
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the application's own package, so the intent carries the launch entry that
        // the manifest declares. buildActivity still builds AppActivity with it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppActivity launcher = (AppActivity) Robolectric.buildActivity(AppActivity.class, launch).setup().get();
        System.out.println("Started " + launcher.getLocalClassName());

        AppActivity.showFlashList(1, 2, "小熊的故事", "http://api.kidsapp.example/images/101.png", "小熊和朋友们的冒险");
        // Robolectric does not start activities on its own, so the Intent that showFlashList
        // caused is taken from the launcher's shadow and built here by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Either view ends the wait, so a failed load still reaches the prints below.
        Stubs.idleUntil(() -> grid.isShown() || main.findViewById(R.id.loadableFailed).isShown());

        System.out.println("Item screen: " + ((TextView) main.findViewById(R.id.titleText)).getText());
        System.out.println("  " + ((TextView) main.findViewById(R.id.author_description)).getText());
        for (int i = 0; i < grid.getCount(); i++) {
            System.out.println("  episode " + ((Article) grid.getItemAtPosition(i)).getTitle());
        }
        // An empty grid means the wait ended on the failure view.
        if (grid.getCount() == 0) {
            System.out.println("  (the episodes did not load)");
        }
    }
}
