/*
 * Extends the base alert dialog with a single black text message in its content area and makes the
 * dialog slightly wider. setMessage must be called before the dialog is first shown; with no
 * message, the text view is still added but hidden.
 */
package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

public class MessageAlertDialog extends CustomAlertDialog
{
    private TextView messageView;
    private String message;

    public MessageAlertDialog(Context context)
    {
        // Defaults to the AlertDialog style resource.
        this(context, R.style.AlertDialog);
    }

    public MessageAlertDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    @Override
    public LinearLayout.LayoutParams buildLayoutParams()
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // 306 dp rather than the base 300; for example, density 1.5 gives 459 px.
        int width = (int) (306 * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must come first, because the base onCreate inflates the layout that getContentLayout
        // returns.
        super.onCreate(savedInstanceState);
        Typeface roboto_regular = Utility.getTypeface(getContext(), "fonts/Roboto-Regular.ttf");
        messageView = new TextView(getContext());
        messageView.setTypeface(roboto_regular);
        // The size is in sp, the unit setTextSize(float) uses.
        messageView.setTextSize(15);
        messageView.setTextColor(Color.parseColor("#000000"));
        float scale = getContext().getResources().getDisplayMetrics().density;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins of 22, 20, 22 and 23 dp (left, top, right, bottom), scaled to pixels.
        params.setMargins((int) (22 * scale), (int) (20 * scale), (int) (22 * scale), (int) (23 * scale));
        getContentLayout().addView(messageView, params);

        if (message == null)
        {
            messageView.setVisibility(View.GONE);
            return;
        }

        messageView.setText(message);
    }
}
