package com.zenrivio.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zenrivio.advisory.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The menu bar: an item view for each visible menu item, and the item clicked reported. */
@RunWith(AppTestRunner.class)
public class MenuBarTest {

    @Test
    public void inflatesItsItemsAndReportsTheOneClicked() {
        Application app = RuntimeEnvironment.getApplication();
        MenuBar bar = new MenuBar(app, Robolectric.buildAttributeSet().build());
        Menu menu = new PopupMenu(app, new View(app)).getMenu();
        menu.add(0, 1, 0, "Settings");
        menu.add(0, 2, 1, "Hidden").setVisible(false);
        MenuItem help = menu.add(0, 3, 2, "Help");
        List<MenuItem> clicked = new ArrayList<>();
        bar.setOnMenuClickListener(clicked::add);

        bar.setMenu(menu);
        assertEquals(2, bar.getChildCount());
        assertEquals("Settings", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("Help", ((TextView) bar.getChildAt(1)).getText().toString());

        bar.getChildAt(1).performClick();
        assertEquals(1, clicked.size());
        assertSame(help, clicked.get(0));
    }
}
