/*
 * Shows the result of a permission scan: it inflates the dialog layout into itself with a blue
 * background and a radar, and setScanResult stops the radar and swaps in a result icon, background
 * color and message.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;

public class ScanResultView extends RelativeLayout {
    private final Context context;
    private View rootView;
    private TextView resultText;
    private Radar radar;


    public ScanResultView(Context context) {
        super(context);
        this.context = context;
        // With this as root the layout is attached to this view and the call returns this view, so
        // rootView is this RelativeLayout itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.alert_install_dialog, this);
        rootView.setBackgroundColor(Color.parseColor("#4495d2"));
        resultText = (TextView) rootView.findViewById(R.id.result);
        radar = (Radar) rootView.findViewById(R.id.radar);
    }

    public void setScanResult(int scanResult)
    {
        radar.stopAnimation();
        // Only 1 means no sensitive permissions were found; any other value, including 0 or a
        // negative one, takes the sensitive permissions branch.
        if(scanResult == 1)
        {
            //no sensitive permissions found
            radar.setBackImgSrc(R.drawable.ic_okhdpi);
            rootView.setBackgroundColor(Color.parseColor("#4ac101"));
            resultText.setText("No sensitive permissions");
        }
        else
        {
            //sensitive permissions found
            radar.setBackImgSrc(R.drawable.ic_issuehdpi);
            rootView.setBackgroundColor(Color.parseColor("#ff9900"));
            resultText.setText("Sensitive permissions found");
        }
    }
}
