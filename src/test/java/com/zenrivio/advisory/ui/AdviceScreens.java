package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.advisory.AdvisoryRun;
import com.zenrivio.advisory.SignedApps;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.pull.AdvicePullManager;
import com.zenrivio.privacyadvisiorimplementation.advisory.PrivacyAdvisoryComponent;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app after its first pull: the device registered with the stub backend for the flashlight
 * and chat apps, whose five advices and one coupon AdvicePullManager pulled; the torch app, which
 * the backend recommends, installed too; torch and flashlight with a launcher activity.
 */
public final class AdviceScreens {
    private AdviceScreens() {
    }

    public static Application pulled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvisoryRun.registerDevice(app, "com.example.flashlight", "com.example.chat");
        SignedApps.install(app, "com.example.torch");
        SignedApps.addLaunchers(app, "com.example.torch", "com.example.flashlight");
        AdvicePullManager manager = AdvicePullManager.getInstance(app);
        PrivacyAdvisoryComponent.executor.submit(() -> {
            manager.pullAdvices();
            manager.pullCoupons();
        }).get();
        AdviceDatabase db = AdviceDatabase.getInstance(app);
        assertTrue(await(() -> db.getAdvices(0).size() == 5 && db.getCoupon(201) != null));
        return app;
    }

    /** Lets the main looper's clock run on while the app's threads work, until the condition holds. */
    public static boolean await(BooleanSupplier condition) throws Exception {
        for (long end = AdvisoryRun.deadline(); System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    public static Advice advice(Application app, int id) {
        return AdviceDatabase.getInstance(app).getAdvicesById(id).get(0);
    }

    /** The visible texts under the view, one a line. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String text = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += texts(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    /** The activity that the app started last, or null. */
    public static Intent started(Application app) {
        Intent last = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }
}
