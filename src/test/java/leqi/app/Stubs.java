/*
 * Test support shared by the Robolectric tests. serve clears the stubs.data property and serveWith
 * sets it to a temporary copy of the data, so a test picks its data before opening a screen. The
 * looper and broadcast helpers let a test wait for asynchronous answers and count what the app
 * sent; the exit trap stays installed until untrapExit, so a test must pair the two calls.
 */
package leqi.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The stub server for tests, the main looper's waiting, and the trap for System.exit. */
public final class Stubs {

    /** How often the code asked to end the process since trapExit(). */
    public static volatile int exits;

    /** Serves the data in stubs/data. */
    public static void serve() throws Exception {
        StubServer.start();
        // Clearing the property goes back to the data in stubs/data after an earlier serveWith.
        System.clearProperty("stubs.data");
    }

    /** Serves a copy of stubs/data with one file replaced. */
    public static void serveWith(String file, String json) throws Exception {
        serve();
        File dir = Files.createTempDirectory("stubs").toFile();
        // Only plain files are copied; subdirectories are skipped.
        for (File f : new File("stubs/data").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
            }
        }
        // Written after the copy, so it replaces the file of that name; serveWith("episodes.json",
        // "{}") makes the episode list an object.
        Files.write(new File(dir, file).toPath(), json.getBytes("UTF-8"));
        System.setProperty("stubs.data", dir.getPath());
    }

    /** Idles the main looper until the condition holds, for 10 seconds at most. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Ten seconds in nanoseconds, checked after each failed poll, so a condition that never
        // holds fails the test instead of hanging it.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.nanoTime() < end);
            // The short sleep gives the http thread time to answer before the looper runs the
            // callbacks.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** How many broadcasts with this action the app has sent. */
    public static long broadcasts(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    /** Turns System.exit into a SecurityException that is counted; untrapExit() ends it. */
    public static void trapExit() {
        exits = 0;
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                exits++;
                throw new SecurityException("exit " + status);
            }
        });
    }

    public static void untrapExit() {
        System.setSecurityManager(null);
    }
}
