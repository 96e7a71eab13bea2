package com.zenrivio.advisory.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.advisory.SignedApps;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.application.AdviceDatabase;
import com.zenrivio.advisory.ui.AdviceScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The share screen that the advice card's share button opens. */
@RunWith(AppTestRunner.class)
public class ShareAdviceActivityTest {

    @Test
    public void listsTheDeviceShareTargetsInPagesOfSixAndSendsTheAdvice() throws Exception {
        Application app = AdviceScreens.pulled();
        // Seven supported apps and one that the list does not name.
        String[] targets = {"com.whatsapp", "com.facebook.katana", "com.twitter.android", "com.google.android.gm",
                "com.android.mms", "com.android.email", "jp.naver.line.android", "com.example.notes"};
        SignedApps.install(app, targets);
        for (String name : targets) {
            ComponentName send = new ComponentName(name, name + ".Send");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(send);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(send, filter);
        }
        Advice advice = AdviceDatabase.getInstance(app).getAdvicesById(101).get(0);
        ShareAdviceActivity share = Robolectric.buildActivity(ShareAdviceActivity.class,
                new Intent(app, ShareAdviceActivity.class).putExtra("advice", advice)).setup().get();

        ViewFlipper flipper = share.findViewById(R.id.flipper);
        assertEquals(2, flipper.getChildCount());
        ViewGroup second = (ViewGroup) flipper.getChildAt(1);
        assertEquals(1, AdviceScreens.texts(second).split("\n").length);

        TextView whatsApp = null;
        for (int i = 0; i < 2; i++) {
            for (int id : new int[] {R.id.text_1, R.id.text_2, R.id.text_3, R.id.text_4, R.id.text_5, R.id.text_6}) {
                TextView label = flipper.getChildAt(i).findViewById(id);
                Object target = label.getTag();
                whatsApp = target != null && "com.whatsapp".equals(
                        ((ResolveInfo) target).activityInfo.packageName) ? label : whatsApp;
            }
        }
        whatsApp.performClick();
        Intent sent = AdviceScreens.started(app);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(advice.getShortUrl()));
        // WhatsApp takes the share image along.
        assertEquals("image/*", sent.getType());
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("share_link.png"));
        assertTrue(share.isFinishing());
    }
}
