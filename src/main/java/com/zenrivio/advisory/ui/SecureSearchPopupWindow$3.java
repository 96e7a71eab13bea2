package com.zenrivio.advisory.ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Link span drawn in the fixed colour #aa0505.
 */
class SecureSearchPopupWindow$3 extends URLSpan {
    final BadgeDialog dialog;

    SecureSearchPopupWindow$3(BadgeDialog dialog, String s) {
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
