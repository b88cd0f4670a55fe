package com.seltania.quizapp.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count down on the main thread that can be paused and resumed. onTick is called every
 * countDownInterval with the time left, and onFinish once the time is up.
 */
public abstract class CountDownTimer {

    private final long countDownInterval;
    /**
     * Bound to the main looper, so onTick and onFinish run on the main thread whichever thread
     * calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private long stopTimeInFuture;
    private boolean running;
    private boolean paused;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // elapsedRealtime keeps counting in deep sleep and does not jump when the wall clock
            // is changed.
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                running = false;
                millisLeft = 0;
                onFinish();
            } else {
                onTick(left);
                // Waits no longer than the time left, so onFinish comes near the end: with
                // interval 1000 and 300 left, the next run is in 300.
                handler.postDelayed(this, Math.min(countDownInterval, left));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisLeft = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimer start() {
        paused = false;
        running = true;
        // Counts from millisLeft, so a start after pause goes on from there. After a finish
        // millisLeft is 0 and the first tick finishes at once.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisLeft;
        // Drops a pending tick so repeated starts never run two chains.
        handler.removeCallbacks(tick);
        handler.post(tick);
        return this;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
    }

    /**
     * Stops the count down and keeps the time left for resume.
     */
    public synchronized void pause() {
        if (running) {
            handler.removeCallbacks(tick);
            // Can be zero or less if the end has already passed; a resume then finishes on its
            // first tick.
            millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
            running = false;
            paused = true;
        }
    }

    /**
     * Goes on from the time left at pause; does nothing unless the timer is paused.
     */
    public synchronized void resume() {
        if (paused) {
            start();
        }
    }
}
