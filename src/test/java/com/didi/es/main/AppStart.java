package com.didi.es.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import server.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): runs the app as Android would, with the Application that the
 * manifest names and its launcher activity (or the activity named by -Dactivity), with the stand-in
 * for the app's servers running (stubs/server), lets the main
 * looper run, starts each activity that the app asks for, prints it and saves a picture of its
 * screen under target/screens. Not part of the test run: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static final long STEP_MS = 100;

    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private int opened;

    /** Before the Application starts: the stand-in for the app's servers. */
    @BeforeClass
    public static void startServer() {
        System.out.println("server " + AppServer.start());
    }

    @Test
    public void start() throws Exception {
        // Frames wait for the clock instead of advancing it, so a repeating animation can't keep
        // the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        String only = System.getProperty("activity", "");
        Intent first;
        if (only.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
            first = main.setClassName(app, launchers.get(0).activityInfo.name);
        } else {
            first = new Intent().setClassName(app, only);
        }
        open(first);
        long seconds = Long.getLong("seconds", 30);
        for (long t = 0; t < TimeUnit.SECONDS.toMillis(seconds); t += STEP_MS) {
            step();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("not opened (no page named): " + next);
                    continue;
                }
                open(next);
            }
            for (ActivityController<? extends Activity> controller : new ArrayList<>(running)) {
                if (controller.get().isFinishing()) {
                    running.remove(controller);
                    controller.pause().stop().destroy();
                    System.out.println("finished " + controller.get().getClass().getName());
                }
            }
        }
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        for (int i = 0; i < 10; i++) {
            step();
        }
        File picture = picture(controller.get(), String.format("%02d-%s.png", ++opened, type.getSimpleName()));
        System.out.println("opened " + type.getName() + " -> " + picture);
    }

    /** Lets the main looper run one step of simulated time and background threads catch up. */
    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MS, TimeUnit.MILLISECONDS);
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
