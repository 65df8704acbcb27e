package com.sydano.lolhistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sydano.lolhistory.activities.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric, the app's host here, creates LoLHistory from the manifest and launches
 * MainActivity against the stand-in servers; the main screen is written to
 * target/screens/main.png and its texts are printed. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Picasso decodes on its own threads and hands the images to the main thread after a
        // short delay on the paused clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        System.out.println("Main screen written to " + screenshot(main, "main"));
        for (String text : texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
