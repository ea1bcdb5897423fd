package com.obmevia.cribbageclubfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Does the host's part for the tests: starts MainActivity as Android would, lets the start-up
 * timers fire, hands the game view its surface, and then drives it the way a person does, with
 * touches at the screens' own rects. The draw thread is stopped so that each test ticks and
 * draws the view itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected GameView view;

    /** Starts the program and waits for the main menu (state 1). */
    protected void start() {
        new FirebaseFirestore().clearPersistence();
        launch();
    }

    /** Builds MainActivity and waits for the main menu, with the server's documents as they are. */
    protected void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        attach();
    }

    /** Takes the controller's activity (a new one once it was recreated) and waits for its menu. */
    protected void attach() {
        activity = controller.get();
        view = activity.gameView;
        idle();
        // ActivityRefreshTask adds the game view to the content 4 s after the screens are built.
        long until = System.currentTimeMillis() + 8000;
        while (view.getParent() == null && System.currentTimeMillis() < until) {
            sleep(100);
            idle();
        }
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
        stopDrawThread();
        idle();
    }

    protected void stopDrawThread() {
        if (view.drawThread != null) {
            view.drawThread.running = false;
            try {
                view.drawThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @After
    public void stopProgram() {
        if (view != null) {
            stopDrawThread();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of game time pass on the main looper. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A finger down and up at (x, y) on the game view. */
    protected void tap(int x, int y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        view.onTouchEvent(down);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(up);
        down.recycle();
        up.recycle();
        idle();
    }

    protected void tap(Rect rect) {
        tap(rect.centerX(), rect.centerY());
    }

    /** Runs n frames of the game loop: tick, then draw. */
    protected void frames(int n) {
        Bitmap bitmap = Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < n; i++) {
            view.tick();
            view.draw(canvas);
            idle();
        }
    }

    /** Draws the screen and returns where each image drawn at its own size lands. */
    protected List<Rect> images() {
        List<Rect> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap image, float left, float top, Paint paint) {
                drawn.add(new Rect((int) left, (int) top, (int) left + image.getWidth(), (int) top + image.getHeight()));
                super.drawBitmap(image, left, top, paint);
            }
        });
        return drawn;
    }

    /** A button's face fills it, under its text, and each image drawn from its corner stays inside it. */
    protected static void assertButtonArt(Rect button, List<Rect> images) {
        assertTrue(button + " has a face of its size in " + images, images.contains(button));
        for (Rect image : images) {
            if (image.left == button.left && image.top == button.top) {
                assertTrue(button + " holds " + image, button.contains(image));
            }
        }
    }

    /** Art that the game draws text on carries no word: one colour along its middle row. */
    protected static void assertNoWord(Bitmap art) {
        for (int x = 0; x < art.getWidth(); x++) {
            assertEquals(art.getPixel(0, 0), art.getPixel(x, art.getHeight() / 2));
        }
    }

    /** Draws the screen into target/screens/NAME.png. */
    protected Bitmap screenshot(String name) {
        Bitmap bitmap = Bitmap.createBitmap(GameUtils.screenWidth, GameUtils.screenHeight, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return bitmap;
    }
}
