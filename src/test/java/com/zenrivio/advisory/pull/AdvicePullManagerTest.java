package com.zenrivio.advisory.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.executor.BackgroundExecutor;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Pulls as the dashboard's start-up task makes them, on the component's executor. */
@RunWith(AppTestRunner.class)
public class AdvicePullManagerTest {

    @Test
    public void pullsTheAdvicesOfTheUploadedAppsAndTheirCoupons() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat");
        AdvicePullManager manager = AdvicePullManager.getInstance(app);
        AtomicInteger told = new AtomicInteger();
        manager.addListener(told::incrementAndGet);
        PrivacyAdvisoryComponent.executor.submit(() -> {
            manager.pullAdvices();
            manager.pullCoupons();
        }).get();

        AdviceDatabase db = AdviceDatabase.getInstance(app);
        assertTrue(AdvisoryRun.await(() -> db.getAdvices(0).size() == 5));
        List<Integer> ids = new ArrayList<>();
        for (Advice advice : db.getAdvices(0)) {
            ids.add(advice.getId());
        }
        assertTrue(ids.toString(), ids.containsAll(List.of(101, 102, 103, 104, 105)));
        assertEquals(1, told.get());
        assertEquals("", prefs.getPullAdviceIds());
        assertNotNull(db.getCoupon(201));
        assertNull(db.getCoupon(202));
        assertTrue(prefs.isCouponInitialized());

        // An advice that the user deleted is not fetched again.
        db.markAdviceDeleted(101);
        PrivacyAdvisoryComponent.executor.submit(manager::pullAdvices).get();
        ThreadPoolExecutor pool = BackgroundExecutor.getExecutor();
        assertTrue(AdvisoryRun.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
        assertTrue(db.getAdvicesById(101).isEmpty());
        assertEquals(4, db.getAdvices(0).size());
        assertEquals("", prefs.getPullAdviceIds());
    }

    @Test
    public void anIdStillStoredIsFetchedOnceWhenThePullReturnsItAgain() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        PreferenceStorage prefs = AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat");
        prefs.setPullAdviceIds("101");
        AdvicePullManager manager = AdvicePullManager.getInstance(app);
        Predicate<StubServer.Request> fetch101 = r -> r.path.endsWith("/device/advice")
                && "101".equals(new String(r.body, StandardCharsets.UTF_8));
        long before = StubServer.received.stream().filter(fetch101).count();
        PrivacyAdvisoryComponent.executor.submit(manager::pullAdvices).get();
        assertEquals(before + 1, StubServer.received.stream().filter(fetch101).count());
        assertEquals("", prefs.getPullAdviceIds());
    }
}
