package com.sydano.lolhistory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sydano.lolhistory.api.LeagueService;
import com.sydano.lolhistory.db.SummonerDatabaseHelper;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import standin.StandInServer;

/**
 * What the tests and the start share: the stand-in servers, letting the app's requests come back,
 * reading the texts on screen and taking a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Before the application is created, so that its start-up requests are answered. Retrofit and
     * OkHttp take the Android platform, which answers on the main thread as on a device, only on a
     * VM named Dalvik.
     */
    @BeforeClass
    public static void servers() {
        System.setProperty("java.vm.name", "Dalvik");
        StandInServer.start();
    }

    /** Each test gets a new application and database file; the helper's singleton must follow. */
    @After
    public void forgetDatabase() throws Exception {
        java.lang.reflect.Field instance = SummonerDatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static SummonerDatabaseHelper db() {
        return SummonerDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the main looper until the background requests (AsyncTasks, and the league requests
     * that Retrofit runs on OkHttp's threads) and what they post have finished.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Dispatcher calls = ((OkHttpClient) LeagueService.retrofit.callFactory()).dispatcher();
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 4; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || calls.runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in screen order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the whole window into target/screens/name.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
