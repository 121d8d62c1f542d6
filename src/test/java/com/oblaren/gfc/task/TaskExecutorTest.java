/*
 * Checks that postToWorker runs work on a thread other than the main looper's, and that
 * enqueueSerial and postSerial both run their work on the main looper in the order it was
 * submitted. LauncherStart.freshTaskExecutor is called before the instance is taken.
 */
package com.oblaren.gfc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.oblaren.winguo.hybrid4.LauncherStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Background work: posted work runs on the worker, serial work on the main looper in order. */
@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void runsPostedWorkOnWorkerAndSerialWorkOnMainLooperInOrder() throws Exception {
        LauncherStart.freshTaskExecutor();
        TaskExecutor executor = TaskExecutor.getInstance();

        final AtomicReference<Thread> worker = new AtomicReference<Thread>();
        // The worker is a real thread that is not driven by the paused main looper, so the latch
        // blocks the test until the work has run.
        final CountDownLatch ran = new CountDownLatch(1);
        executor.postToWorker(new Runnable() {
            public void run() {
                worker.set(Thread.currentThread());
                ran.countDown();
            }
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // assertNotSame compares the thread references, so any thread except the main one passes.
        assertNotSame(Looper.getMainLooper().getThread(), worker.get());

        final List<String> order = new ArrayList<String>();
        executor.enqueueSerial(record(order, "a"));
        executor.postSerial(record(order, "b"));
        executor.enqueueSerial(record(order, "c"));
        // Work queued on the main looper runs only here; mixing enqueueSerial and postSerial, the
        // expected order a, b, c shows both calls share one order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[a@main, b@main, c@main]", order.toString());
    }

    private static Runnable record(final List<String> order, final String name) {
        return new Runnable() {
            public void run() {
                // Work that ran off the main looper would record "@other" and fail the string
                // comparison.
                order.add(name + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@other"));
            }
        };
    }
}
