package com.zenrivio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;

import com.zenrivio.advisory.R;
import com.zenrivio.app.BaseActivity;
import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** The plug-in layer: an activity's resources come through PluginHost. */
@RunWith(com.zenrivio.advisory.AppTestRunner.class)
public class PluginHostTest {

    @Test
    public void looseFilesUnderPluginResOverrideTheAppsResources() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Framework.getInstance(app).waitUntilInitialized();
        // The secondary branding unpacks such files (a drawable, compiled string overrides) there;
        // the plug-in is loaded once, when the first activity asks for its resources.
        Path source = Paths.get("stubs/data/branding/default/res");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(source)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            Path target = new File(app.getFilesDir(), "plugin/res").toPath()
                    .resolve(source.relativize(file).toString());
            Files.createDirectories(target.getParent());
            Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
        }
        Activity branded = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertEquals("Privacy Advisory by Default Partner", branded.getString(R.string.app_name));
        assertTrue(branded.getResources().getDrawable(R.drawable.shell) instanceof BitmapDrawable);
        // the application's own resources, and strings without an override, stay as they are
        assertEquals("Privacy Advisory", app.getString(R.string.app_name));
        assertTrue(app.getResources().getDrawable(R.drawable.shell) instanceof GradientDrawable);
        assertEquals(app.getString(R.string.start_browsing_title),
                branded.getString(R.string.start_browsing_title));
    }
}
