/*
 * Runs the game loop on its own thread for as long as running is true. Each pass ticks the
 * GameView, draws one frame into the SurfaceHolder's canvas, and then sleeps so that frames are 25
 * ms apart. holder, game and running must be set before start(). Because running is volatile,
 * another thread can clear it, and the loop then ends after the current pass. Ticking and drawing
 * are both skipped while the activity is stopped. An exception in either is printed and the loop
 * carries on.
 */
package com.obmevia.cribbageclubfree;

import android.graphics.Canvas;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

public final class GameThread extends Thread {
    public SurfaceHolder holder;
    public GameView game;
    public volatile boolean running;

    @Override
    public void run() {
        while (this.running) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                GameView game = this.game;
                if (!game.activity.stopped) {
                    game.tick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Canvas canvas = null;
            try {
                if (!this.game.activity.stopped && this.running) {
                    Surface surface = this.holder.getSurface();
                    // The canvas is locked only on a valid surface. lockCanvas can still return
                    // null, and then that frame is not drawn.
                    if (surface != null && surface.isValid()) {
                        canvas = this.holder.lockCanvas();
                        if (canvas != null) {
                            this.game.draw(canvas);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This runs in finally, so a canvas that was locked is always posted, even when
                // draw throws.
                if (canvas != null) {
                    SurfaceHolder surfaceHolder = this.holder;
                    if (surfaceHolder != null) {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }
            }
            // Frames are paced at 25 ms; when behind, up to 5 extra ticks catch up.
            int sleepTime = (int) (25 - (System.currentTimeMillis() - currentTimeMillis));
            if (this.running) {
                if (sleepTime > 0) {
                    try {
                        Thread.sleep((long) sleepTime);
                    } catch (InterruptedException e) {
                        Log.d("l1", "MainThread Sleep interrupted...");
                    }
                } else {
                    try {
                        // A frame that ran over still gets a 10 ms pause before catching up.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        Log.d("l1", "MainThread Sleep interrupted...");
                    }
                    int i = 0;
                    // i2 starts at sleepTime − 10 and rises by 25 per catch-up tick. A 60 ms frame
                    // gives sleepTime −35, so i2 goes −45 then −20, which means 2 extra ticks. A
                    // frame longer than 160 ms hits the limit of 5.
                    for (int i2 = (int) (((long) sleepTime) - 10); i2 < 0 && i < 5; i2 += 25) {
                        this.game.tick();
                        i++;
                    }
                }
            }
        }
    }
}
