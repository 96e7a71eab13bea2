package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The information notice shows its text and links, and its back control closes it. */
@RunWith(AppTestRunner.class)
public class InformationNoticeActivityTest {

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theNoticeShowsAndItsBackControlClosesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        InformationNoticeActivity notice = Robolectric.buildActivity(InformationNoticeActivity.class).setup().get();
        TextView second = notice.findViewById(R.id.second_snippet);
        assertTrue(second.getText().toString().contains("Privacy Notice"));
        TextView third = notice.findViewById(R.id.third_snippet);
        URLSpan[] links = ((Spanned) third.getText()).getSpans(0, third.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertTrue(links[0].getURL().endsWith("/eula.aspx"));
        assertTrue(links[1].getURL().endsWith("/privacy-policy.aspx"));

        View back = withText(notice.getWindow().getDecorView(), app.getString(R.string.information_notice));
        assertFalse(notice.isFinishing());
        back.performClick();
        assertTrue(notice.isFinishing());
    }
}
