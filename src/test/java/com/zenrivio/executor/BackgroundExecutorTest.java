package com.zenrivio.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Background pools, priority order, the looper ring, and TaskRunner's posts to the main thread. */
@RunWith(AppTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void priorityPoolRunsHigherPriorityFirst() throws Exception {
        ThreadPoolExecutor pool = BackgroundExecutor.newPriorityThreadPool(1, "test");
        final List<String> order = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch gate = new CountDownLatch(1);
        pool.submit(new Runnable() {
            @Override
            public void run() {
                order.add(Thread.currentThread().getName());
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        for (final int priority : new int[] {1, 10, 5}) {
            pool.submit(new AdviceNavigator(new Runnable() {
                @Override
                public void run() {
                    order.add("p" + priority);
                }
            }, priority));
        }
        gate.countDown();
        pool.shutdown();
        assertTrue(pool.awaitTermination(AdvisoryRun.WAIT_SECONDS, TimeUnit.SECONDS));
        assertEquals("[test-1, p10, p5, p1]", order.toString());
    }

    @Test
    public void nextHandlerCyclesThreeLooperThreads() {
        // The start's own users of the ring have taken their handlers by then.
        Framework.getInstance(RuntimeEnvironment.getApplication()).waitUntilInitialized();
        Handler a = BackgroundExecutor.nextHandler();
        Handler b = BackgroundExecutor.nextHandler();
        Handler c = BackgroundExecutor.nextHandler();
        assertNotSame(a.getLooper(), b.getLooper());
        assertNotSame(b.getLooper(), c.getLooper());
        assertNotSame(Looper.getMainLooper(), a.getLooper());
        assertSame(a, BackgroundExecutor.nextHandler());
    }

    @Test
    public void taskRunnerPostsToTheMainThread() throws Exception {
        final List<Thread> ran = new ArrayList<>();
        final Runnable record = new Runnable() {
            @Override
            public void run() {
                ran.add(Thread.currentThread());
            }
        };
        final Runnable cancelled = new Runnable() {
            @Override
            public void run() {
                ran.add(null);
            }
        };
        final String[] worker = new String[1];
        BackgroundExecutor.submitWithPriority(new Runnable() {
            @Override
            public void run() {
                worker[0] = Thread.currentThread().getName();
                TaskRunner.execute(record);
                TaskRunner.postDelayed(cancelled, 1000);
            }
        }, 3).get(AdvisoryRun.WAIT_SECONDS, TimeUnit.SECONDS);
        assertTrue(worker[0], worker[0].startsWith("BackgroudWorker-"));
        assertTrue(ran.isEmpty());
        TaskRunner.cancel(cancelled);
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(1, ran.size());
        assertSame(Looper.getMainLooper().getThread(), ran.get(0));
        // On the main thread execute runs at once.
        TaskRunner.execute(record);
        assertEquals(2, ran.size());
    }
}
