package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;

/**
 * Base of the remedy cards shown under an advice. It holds the advice, one of its remedies, that
 * remedy's position among the card's remedies and the caller (the channel the advice was opened
 * from). The view is built on first use.
 */
public abstract class AdviceView {
    private Context context;
    private Advice advice;
    private Remedies remedies;
    private final int remedyIndex;
    private final int remedyCount;
    private String caller;
    private View view;

    /**
     * All arguments may be null; the setters fill them in before the view is created.
     */
    public AdviceView(Context context, Advice advice, Remedies remedies, int remedyIndex,
                      int remedyCount, String caller) {
        this.context = context;
        this.advice = advice;
        this.remedies = remedies;
        this.remedyIndex = remedyIndex;
        this.remedyCount = remedyCount;
        this.caller = caller;
    }

    /**
     * Builds the card's view.
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * Returns the card's view, creating it with the context's inflater on the first call.
     */
    public View getView() {
        if (view == null) {
            view = createView(LayoutInflater.from(context));
        }
        return view;
    }

    /**
     * A star is stored against the advice's id, so only an advice with an id can be starred.
     */
    public static boolean canBeStarred(Advice advice) {
        return advice != null && advice.getId() > 0;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Advice getAdvice() {
        return advice;
    }

    public void setAdvice(Advice advice) {
        this.advice = advice;
    }

    public Remedies getRemedies() {
        return remedies;
    }

    public void setRemedy(Remedies remedies) {
        this.remedies = remedies;
    }

    public int getRemedyIndex() {
        return remedyIndex;
    }

    public int getRemedyCount() {
        return remedyCount;
    }

    /**
     * The caller's channel name (a NotificationChannel name), or null.
     */
    public String getAdviceType() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }
}
