package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The search entry point: its search field opens the search screen. */
@RunWith(AppTestRunner.class)
public class SecureSearchEnterPointActivityTest {

    @Test
    public void tappingTheFieldOpensTheSearchScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        SecureSearchEnterPointActivity entry = Robolectric.buildActivity(SecureSearchEnterPointActivity.class)
                .setup().get();
        entry.findViewById(R.id.search_auto).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SecureSearchActivity.class.getName(), search.getComponent().getClassName());
        assertFalse(search.hasExtra("word"));
    }
}
