package com.zenrivio.advisory.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrivio.advisory.R;

/**
 * Pop-up that explains a search result's reputation badge: type 0 is safe, 1 suspicious and 2
 * dangerous. Once a callback is set it shows the result's site as a link and offers to open it.
 */
public class BadgeDialog extends PopupWindow implements View.OnClickListener {
    private static final int[] ICONS = {R.drawable.badge_icon_safe, R.drawable.badge_icon_suspicious,
            R.drawable.badge_icon_dangerous};
    private static final int[] TITLES = {R.string.badge_title_safe, R.string.badge_title_suspicious,
            R.string.badge_title_dangerous};
    private static final int[] MESSAGES = {R.string.badge_message_safe,
            R.string.badge_message_suspicious, R.string.badge_message_dangerous};

    private final TextView linkView;
    private BadgeDialogCallback callback;

    public BadgeDialog(Context context, int type) {
        super(LayoutInflater.from(context).inflate(R.layout.badge_dialog, null, false),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the pop-up dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View view = getContentView();
        int index = (type < 0 || type > 2) ? 0 : type;
        ((ImageView) view.findViewById(R.id.badge_icon)).setImageResource(ICONS[index]);
        ((TextView) view.findViewById(R.id.badge_title)).setText(TITLES[index]);
        ((TextView) view.findViewById(R.id.badge_message)).setText(MESSAGES[index]);
        linkView = (TextView) view.findViewById(R.id.badge_link);
        linkView.setVisibility(View.GONE);
        view.findViewById(R.id.badge_open).setOnClickListener(this);
        view.findViewById(R.id.badge_close).setOnClickListener(this);
    }

    /**
     * Sets what the open button does and shows the result's site as a link.
     */
    public void setCallback(BadgeDialogCallback callback) {
        this.callback = callback;
        String link = callback.result.getLink();
        if (link != null) {
            String shown = callback.result.getDisplayLink() != null ? callback.result.getDisplayLink() : link;
            SpannableString text = new SpannableString(shown);
            text.setSpan(new LinkSpan(this, link), 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linkView.setText(text);
            linkView.setMovementMethod(LinkMovementMethod.getInstance());
            linkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.badge_open && callback != null) {
            callback.onOpen();
        }
    }

    /**
     * Link span drawn in the fixed colour #aa0505.
     */
    static class LinkSpan extends URLSpan {
        final BadgeDialog dialog;

        LinkSpan(BadgeDialog dialog, String s) {
            super(s);
            this.dialog = dialog;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Setting the colour after super overrides the link colour that super applies.
            ds.setColor(Color.parseColor("#aa0505"));
        }
    }
}
