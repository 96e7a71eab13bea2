package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.advice.Value;

/**
 * Card for a remedy the user carries out by hand: a header and the remedy's instructions.
 */
public class DefaultRemedyCard extends AdviceView {

    public DefaultRemedyCard(Context context, Advice advice, Remedies remedies, int remedyIndex,
                             int remedyCount, String caller) {
        super(context, advice, remedies, remedyIndex, remedyCount, caller);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.default_remedy_card, null, false);
        TextView title = (TextView) view.findViewById(R.id.default_remedy_title);
        title.setText(R.string.Change_your_apps_privacy_settings);
        TextView instructions = (TextView) view.findViewById(R.id.default_remedy_instructions);
        Value value = getRemedies() != null ? getRemedies().getValue() : null;
        // A remedy without instructions shows only the header.
        if (value != null && value.getInstructions() != null) {
            instructions.setText(value.getInstructions());
        } else {
            instructions.setVisibility(View.GONE);
        }
        return view;
    }
}
