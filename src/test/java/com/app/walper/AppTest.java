/*
 * Shared Robolectric base for the app's tests. Before each test it starts a StubBackend on a free
 * port, points Constant.WEB_URL at it and clears the static state that would leak between tests.
 * After each test it stops the backend. Tests move through screens with start, follow, openDetails
 * and loaded, and wait on asynchronous results with waitFor and idle. Both of those advance the
 * main looper's clock while real time passes, so network threads and posted tasks can finish.
 */
package com.app.walper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;


import com.app.walper.data.Constant;
import com.app.walper.data.ThisApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.backend.StubBackend;

/**
 * Runs the app under Robolectric against the stub backend of stubs/, started on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * The stub server for the current test; tests read the reports, ratings and skin counters it
     * records.
     */
    protected StubBackend backend;

    @Before
    public void startBackend() throws Exception {
        // Port 0 asks for any free port; url() then gives the address the app must call.
        backend = new StubBackend(new File("stubs/backend"), 0);
        Constant.WEB_URL = backend.url();
        // The shared skin list and ActivityMain.active are static, so without this reset they
        // would carry over from the previous test in the same JVM.
        ThisApplication.itemsWallpaper.clear();
        ActivityMain.active = false;
        // FileProvider keeps each authority's roots statically; each test has a data folder of its own
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, so reflection is needed to clear it and make
        // FileProvider rebuild its roots for this test's folder.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper (its clock going on as the wait does) until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round first runs 20 ms of simulated looper time, so a condition that is already
            // true returns after a single round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            // The test fails with "timed out" once the deadline has passed and the condition still
            // does not hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The real sleep gives background threads, such as calls to the backend, time to
                // finish between looper rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the app run on for the given time. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses waitFor with a condition that only turns true after the wall-clock deadline. For
        // example, idle(500) runs about 500 ms of 20 ms sleeps, each round also advancing the
        // looper by 20 ms.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // The started intent is taken off the shadow's queue. If nothing was started, the intent
        // is null and the next line fails; a different target fails the class-name assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup drives the new activity through create, start and resume with the same intent the
        // source sent.
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app from its launcher to the main screen with the featured skins loaded. */
    protected ActivityMain start() {
        // Builds the splash as a launcher would; the main screen it starts is then picked up by
        // follow.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityMain main = follow(splash, ActivityMain.class);
        // The main screen counts as ready only once the shared list has been filled from the
        // backend.
        waitFor(() -> !ThisApplication.itemsWallpaper.isEmpty());
        return main;
    }

    /** Opens the details screen from the main screen, by tapping the skin at that position. */
    protected ActivityWallpaperDetails openDetails(int position) {
        ActivityMain main = start();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits until the RecyclerView has laid out a row at that index, since the click needs a
        // real child view.
        waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
        return loaded(follow(main, ActivityWallpaperDetails.class));
    }

    /** Waits until the screen has its skin's details from the backend. */
    protected static ActivityWallpaperDetails loaded(ActivityWallpaperDetails details) {
        // A visible favourite row is taken as the sign that the screen's skin details have
        // arrived.
        waitFor(() -> details.findViewById(R.id.lyt_favorite).getVisibility() == View.VISIBLE);
        return details;
    }

    protected static ThisApplication app() {
        // The cast holds because Robolectric creates the app's own Application class.
        return (ThisApplication) RuntimeEnvironment.getApplication();
    }
}
