// The start of the app here: Robolectric stands in for the device. It starts the stub backend on a
// free port, points the app at it, runs the launcher on to the main screen and prints what that
// screen shows. Run it by name (see the README); the test run leaves it out.
package stub.backend;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.walper.ActivityMain;
import com.app.walper.ActivitySplash;
import com.app.walper.R;
import com.app.walper.adapter.AdapterFeaturedWallpaper;
import com.app.walper.data.Constant;
import com.app.walper.model.Wallpaper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubBackend backend = new StubBackend(new File("stubs/backend"), 0);
        Constant.WEB_URL = backend.url();
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        AdapterFeaturedWallpaper adapter = (AdapterFeaturedWallpaper) list.getAdapter();
        for (int i = 0; i < 250 && adapter.getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Backend: " + backend.url());
        System.out.println("Main screen: " + main.getSupportActionBar().getTitle() + ", "
                + adapter.getItemCount() + " featured skins");
        for (Wallpaper skin : adapter.getItems()) {
            System.out.println("  " + skin.name + "  (" + skin.image + ", " + skin.total_view + " views)");
        }
        backend.stop();
    }
}
