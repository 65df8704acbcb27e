package com.sydano.lolhistory;

import android.app.Activity;

import com.sydano.lolhistory.activities.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start: Robolectric, the app's host here, creates LoLHistory from the manifest and launches
 * MainActivity against the stand-in servers; the main screen is written to
 * target/screens/main.png and its texts are printed. Run with {@code mvn -q test -Dtest=StartApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Before the application is created, so that its start-up requests are answered. */
    @BeforeClass
    public static void servers() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.settle();
        System.out.println("Main screen written to " + AppDriver.screenshot(main, "main"));
        for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
