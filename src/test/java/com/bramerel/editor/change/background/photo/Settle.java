package com.bramerel.editor.change.background.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper, with short sleeps for the worker threads (AsyncTask, Glide, UIL), until a condition holds. */
public final class Settle {
    private Settle() {
    }

    public static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Lets millis of main-looper time pass and sleeps as long for the workers. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
