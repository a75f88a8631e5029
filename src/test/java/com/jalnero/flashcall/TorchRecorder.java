/*
 * Stands in for Robolectric's camera so tests can watch the torch blink. The thread that starts
 * the preview is recorded as the blink worker, and every setParameters call that sets torch mode
 * is counted. While hold is set, that call first waits on the latch. Tests poll with await until
 * the worker reaches what they expect. stopFlash then stops FlashManager, joins the worker for up
 * to 5 s and zeroes the count, so the next test starts clean.
 */
package com.jalnero.flashcall;

import android.hardware.Camera;

import com.jalnero.flashcall.alert.FlashManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Counts the times the app turns the torch on, on Robolectric's camera, and knows the worker thread
 * that blinks it.
 */
@Implements(Camera.class)
public class TorchRecorder extends ShadowCamera {
    /**
     * Static, so it is shared between the worker and the test thread across shadow instances; only
     * stopFlash resets it.
     */
    public static final AtomicInteger torchOns = new AtomicInteger();
    static volatile Thread worker;
    /** While set, the worker waits in its next torch change until the latch is counted down. */
    static volatile CountDownLatch hold;

    @Implementation
    protected void startPreview() {
        super.startPreview();
        worker = Thread.currentThread();
    }

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // Read once into a local so a test clearing hold between the null check and await cannot
        // cause a null dereference.
        CountDownLatch latch = hold;
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        super.setParameters(parameters);
        // Counted after the wait, so a call held on the latch adds nothing until the latch is
        // released.
        if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode())) {
            torchOns.incrementAndGet();
        }
    }

    /**
     * Stops the blink and waits for its worker to end: isRunning() turns false at stop(), before
     * the worker has finished its cycle and freed the camera.
     */
    public static void stopFlash() throws InterruptedException {
        FlashManager.getInstance().stop();
        if (worker != null) {
            worker.join(5000);
            worker = null;
        }
        torchOns.set(0);
    }

    /** Waits up to 5 s for the worker thread to reach the condition, and tells whether it did. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 10 ms make the 5 s limit; the check after the loop gives the final state
        // even when time ran out.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }
}
