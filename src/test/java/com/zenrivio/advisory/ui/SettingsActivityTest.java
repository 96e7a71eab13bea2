package com.zenrivio.advisory.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;
import com.zenrivio.advisory.R;
import com.zenrivio.framework.Framework;
import com.zenrivio.privacyadvisiorimplementation.advisory.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: the alert frequency row, its dialog, and the stored and shown choice. */
@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    private static String detail(ListView list) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(0).findViewById(R.id.detail)).getText().toString();
    }

    private static AlertFrequencyDialog choose(ListView list, int row) {
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlertFrequencyDialog dialog = (AlertFrequencyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView options = (ListView) dialog.getContentLayout().getChildAt(0);
        shadowOf(options).performItemClick(row);
        return dialog;
    }

    @Test
    public void theAlertFrequencyChoiceIsStoredAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        PreferenceStorage storage = PreferenceStorage.getInstance(app);
        storage.setAdviceMaxPopupTime(3);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(app.getString(R.string.settings), settings.getActionBar().getTitle().toString());
        ListView list = settings.findViewById(R.id.settings_listView);
        assertEquals(app.getString(R.string.time_in_a_day_3), detail(list));

        // Cancel keeps the stored value.
        AlertFrequencyDialog dialog = choose(list, 0);
        dialog.getCancelButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, storage.getAdviceMaxPopupTime());

        // The last row, "always", is stored as -1 and shown in the row.
        dialog = choose(list, 5);
        dialog.getOkButton().performClick();
        assertFalse(dialog.isShowing());
        assertEquals(-1, storage.getAdviceMaxPopupTime());
        assertEquals(app.getString(R.string.time_in_a_day_always), detail(list));
    }
}
