package com.zenrivio.advisory;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.framework.Framework;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedList;
import java.util.List;

/**
 * The program's host: Robolectric creates the application that the manifest names on the host's
 * Phone (its apps installed, its data kept, its services run), then this launches the launcher
 * activity (or the one named by -Dstart.activity), lets the main looper run so that the app's own
 * timers, clicks and services move it on, taps the texts that -Dstart.taps names ('|'-separated,
 * in order, each once it shows; "@id/name" taps the view with that id), and prints each screen's
 * texts and a PNG of it under target/screens/ whenever they change, and each toast's text. Started
 * by run.sh; left out of the plain test run.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Phone.class, shadows = PhoneServices.Binding.class)
public class Start {
    static final String[] MANAGERS = {"mfe.attributes", "mfe.storage", "mfe.sustention",
            "mfe.sequential-receiver", "mfe.schedule", "mfe.network", "mfe.activity_stack",
            "mfe:CapabilityManager", "mfe.messaging", "mfe.dynamic-branding", "mfe.command",
            "mfe.mls", "mfe.activity_plugin", "mfe.component"};

    private int screens;
    private String shown = "";
    private int toasts;

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getSuperclass().getName());
        Framework framework = Framework.getInstance(app);
        long end = System.currentTimeMillis() + 20000;
        while (!framework.isInitialized() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneServices.run(app);
            Thread.sleep(50);
        }
        System.out.println("Framework initialized: " + framework.isInitialized());
        for (String name : MANAGERS) {
            Object comp = framework.findComponent(name);
            System.out.println("  " + name + " -> " + (comp == null ? "(none)" : comp.getClass().getName()));
        }
        String first = System.getProperty("start.activity", "");
        Intent intent = null;
        if (!first.isEmpty() && !first.equals("-")) {
            String name = first.contains(".") ? first : "com.zenrivio.advisory.ui." + first;
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                name = "com.zenrivio.advisory." + first;
            }
            intent = new Intent().setClassName(app, name);
        } else {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (!found.isEmpty()) {
                intent = main.setClassName(app, found.get(0).activityInfo.name);
            }
        }
        if (intent == null) {
            System.out.println("No launcher activity in the manifest.");
            return;
        }
        LinkedList<String> taps = new LinkedList<>();
        for (String tap : System.getProperty("start.taps", "").split("\\|")) {
            if (!tap.isEmpty()) {
                taps.add(tap);
            }
        }
        int rounds = Integer.getInteger("start.rounds", 8);
        Activity current = launch(intent);
        for (int i = 0; i < rounds && current != null; i++) {
            boolean tapped = !taps.isEmpty() && tap(current.getWindow().getDecorView(), taps.peek());
            if (tapped) {
                System.out.println("-- Tapped: " + taps.poll());
            }
            // Taps come at a user's pace, two a second; otherwise the screen is given 2 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tapped ? 500 : 2000));
            PhoneServices.run(app);
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            PhoneServices.run(app);
            shadowOf(Looper.getMainLooper()).idle();
            toasts();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && app.getPackageName().equals(next.getComponent().getPackageName())) {
                current = launch(next);
            } else if (current.isFinishing()) {
                System.out.println("Finished: " + current.getClass().getName());
                current = null;
            } else if (!texts(current.getWindow().getDecorView()).equals(shown)) {
                show(current);
            }
        }
    }

    private Activity launch(Intent intent) throws Exception {
        ComponentName cn = intent.getComponent();
        Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PhoneServices.run(RuntimeEnvironment.getApplication());
        show(activity);
        return activity;
    }

    /** Prints the text of the latest toast when one was shown since the last call. */
    private void toasts() {
        if (ShadowToast.shownToastCount() > toasts) {
            Toast toast = ShadowToast.getLatestToast();
            System.out.print("-- Toast:\n" + (toast.getView() != null ? texts(toast.getView())
                    : "  " + ShadowToast.getTextOfLatestToast() + "\n"));
            toasts = ShadowToast.shownToastCount();
        }
    }

    /**
     * Clicks the shown view whose text is the given one (or its clickable parent, or its row in a
     * list), or whose id is the given "@id/name".
     */
    private boolean tap(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getId() != View.NO_ID && view.getId() >>> 24 == 0x7f
                && text.equals("@id/" + view.getResources().getResourceEntryName(view.getId()))) {
            return view.performClick();
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.isClickable()) {
                    return v.performClick();
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    return list.performItemClick(v, position, list.getItemIdAtPosition(position));
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (tap(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String texts(View decor) {
        StringBuilder sb = new StringBuilder();
        collect(decor, sb);
        return sb.toString();
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        shown = texts(decor);
        System.out.println("== Screen " + (++screens) + ": " + activity.getClass().getName()
                + " (title: " + activity.getTitle() + ")");
        System.out.print(shown);
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot: " + png + ")");
    }

    private void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
