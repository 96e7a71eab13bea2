/*
 * Shows a short toast at the bottom of the screen saying the browser is starting, with the product
 * name filled into the message, and then finishes at once. The activity only exists to post that
 * toast.
 */
package com.zenrivio.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrivio.app.BaseActivity;
import com.zenrivio.product.ProductInfo;
import com.zenrivio.resources2.LayoutIds;
import com.zenrivio.resources2.StringIds;
import com.zenrivio.resources2.ViewIds;

/**
 * Displays "starting browser" message on the screen.
 */
public class BrowserToastNotification extends BaseActivity {

    /**
     * 2147483622 is 0x7FFFFFE6, so flags & 1 is 0 and BaseActivity.onCreate creates no plugin
     * listener. Bits 2 and 4 are still set.
     */
    public BrowserToastNotification() {
        // default flags without the activity plugin bit
        super(2147483622);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getApplicationContext();

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(
                LayoutIds.sa_browser_toast_layout,
                (ViewGroup) findViewById(ViewIds.toast_layout_root));

        TextView text = (TextView) layout.findViewById(ViewIds.text);
        text.setText(getString(StringIds.sa_browser_notification,
                ProductInfo.getProductString(this, "product_name")));

        // The toast is built on the application context, so it stays on screen after finish()
        // below ends this activity.
        Toast toast = new Toast(context);
        // It spans the screen width at the bottom edge, raised 8 pixels.
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 8);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

        finish();
    }
}
