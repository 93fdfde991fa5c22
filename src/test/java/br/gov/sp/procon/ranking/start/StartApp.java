/*
 * Runs the app's start for a person to look at rather than asserting anything. It starts the local
 * server and builds the splash screen. It then advances the main looper past the splash's delay
 * and builds the drawer screen from the intent the splash sent. Once the drawer's banner is
 * visible, each screen is drawn to a PNG file and its path is printed.
 */
package br.gov.sp.procon.ranking.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import br.gov.sp.procon.ranking.R;
import br.gov.sp.procon.ranking.activity.ActionBarDrawerActivity;
import br.gov.sp.procon.ranking.activity.DefaultActivity;
import br.gov.sp.procon.ranking.support.AppTest;

/**
 * The README's start command (mvn -Pstart test), not a test: runs the launcher under Robolectric with
 * the local server, lets the splash hand over to the drawer screen and saves a PNG of each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        System.out.println("local server: " + AppTest.startServer());
        DefaultActivity splash = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        save(splash, "1-splash.png");

        // Advances the looper clock by 3 s, so the splash's delayed hand-over runs; StartTest
        // places it between 2.5 and 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Started activities are only recorded, so the drawer is built from the recorded intent.
        ActionBarDrawerActivity home = Robolectric.buildActivity(ActionBarDrawerActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View banner = home.findViewById(R.id.id_atendimento_especial_banner);
        // The banner shows only after work that may finish on other threads, and waitUntil keeps
        // idling the looper until it is visible, failing after 10 s.
        AppTest.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        save(home, "2-drawer.png");
    }

    private static void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Needs the decor view already measured; a width or height of 0 makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, for example target/screens/2-drawer.png under the
        // project root when run from Maven.
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality argument of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
