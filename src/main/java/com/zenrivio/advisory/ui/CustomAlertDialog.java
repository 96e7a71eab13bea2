/*
 * A dialog with an optional titled header, a content area for callers to fill, and OK and Cancel
 * buttons. Callers set the title, button texts, icon flag and button listener before the dialog is
 * first shown, because onCreate reads them once when it builds the view. Both buttons route
 * through onClick, which forwards the tapped view to the caller's listener and then dismisses the
 * dialog. Subclasses change the width by overriding buildLayoutParams, and they add content to
 * getContentLayout after super.onCreate.
 */
package com.zenrivio.advisory.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.utils.Utility;

public class CustomAlertDialog extends Dialog implements View.OnClickListener
{
    private LinearLayout titleLayout;
    private LinearLayout contentLayout;
    private LinearLayout dialogLayout;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private View dividerLine;
    private View bottomLine;
    private ImageView iconView;
    private String dialogTitle;
    private String cancelText;
    private String okText;
    private boolean showIcon;
    private View.OnClickListener buttonListener;

    public CustomAlertDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    /**
     * The width is 300 dp converted to pixels; for example, density 2.0 gives 600 px. The height
     * wraps the content.
     */
    public LinearLayout.LayoutParams buildLayoutParams()
    {
        float scale = getContext().getResources().getDisplayMetrics().density;
        int width = (int) (300 * scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        return params;
    }

    public void setButtonListener(View.OnClickListener listener)
    {
        this.buttonListener = listener;
    }

    public void setOkText(String okText)
    {
        this.okText = okText;
    }

    public void setDialogTitle(String title)
    {
        this.dialogTitle = title;
    }

    public void setShowIcon(boolean showIcon)
    {
        this.showIcon = showIcon;
    }

    public void setCancelText(String cancelText)
    {
        this.cancelText = cancelText;
    }

    public boolean getShowIcon()
    {
        return this.showIcon;
    }

    /**
     * This getter and the other view getters return null until onCreate has run.
     */
    public Button getOkButton()
    {
        return this.okButton;
    }

    public Button getCancelButton()
    {
        return this.cancelButton;
    }

    public LinearLayout getContentLayout()
    {
        return this.contentLayout;
    }

    /**
     * The listener can tell the buttons apart by v.getId(). The dialog dismisses after either
     * button, whether or not a listener is set.
     */
    public void onClick(View v)
    {
        if (buttonListener != null)
        {
            buttonListener.onClick(v);
        }

        if (this.isShowing())
        {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflated without a parent; the params from buildLayoutParams are applied by
        // setContentView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog_layout, null);
        dialogLayout = (LinearLayout) view.findViewById(R.id.alert_dialog_layout);
        titleLayout = (LinearLayout) view.findViewById(R.id.alert_title_layout);
        iconView = (ImageView) view.findViewById(R.id.alert_icon);
        titleView = (TextView) view.findViewById(R.id.alert_title);
        contentLayout = (LinearLayout) view.findViewById(R.id.alert_content);
        bottomLine = view.findViewById(R.id.alert_bottom_line);
        cancelButton = (Button) view.findViewById(R.id.alert_cancel_button);
        okButton = (Button) view.findViewById(R.id.alert_ok_button);
        dividerLine = view.findViewById(R.id.alert_button_divider_line);
        // Calls the possibly overridden buildLayoutParams, so a subclass's width takes effect.
        setContentView(view, buildLayoutParams());
        Typeface roboto_light = Utility.getTypeface(getContext(), "fonts/Roboto-Light.ttf");
        titleView.setTypeface(roboto_light);
        Typeface roboto_regular = Utility.getTypeface(getContext(), "fonts/Roboto-Regular.ttf");
        cancelButton.setTypeface(roboto_regular);
        // The OK button uses the regular face in bold, unlike Cancel.
        okButton.setTypeface(roboto_regular, Typeface.BOLD);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Drops the font's extra top and bottom padding around the title text.
        titleView.setIncludeFontPadding(false);

        // A null text keeps the button label set in the layout.
        if (cancelText != null)
        {
            cancelButton.setText(cancelText);
        }

        if (okText != null)
        {
            okButton.setText(okText);
        }

        // With no title, the whole header is hidden, icon included, and the method returns early.
        if (dialogTitle == null)
        {
            titleLayout.setVisibility(View.GONE);
            return;
        }


        // With a title, the icon shows only if setShowIcon(true) was called.
        if (!getShowIcon())
        {
            iconView.setVisibility(View.GONE);
        }

        titleView.setText(dialogTitle);
    }
}
