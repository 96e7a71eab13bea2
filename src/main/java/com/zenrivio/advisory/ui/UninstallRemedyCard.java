package com.zenrivio.advisory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenrivio.advisory.R;
import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.Remedies;
import com.zenrivio.advisory.utils.Utility;

/**
 * Card of an uninstall remedy: a title and a button that starts the uninstall of the advice's app.
 */
public class UninstallRemedyCard extends AdviceView implements View.OnClickListener {

    public UninstallRemedyCard(Context context, Advice advice, Remedies remedies, int remedyIndex,
                               int remedyCount, String caller) {
        super(context, advice, remedies, remedyIndex, remedyCount, caller);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.uninstall_remedi_notification, null, false);
        TextView title = (TextView) view.findViewById(R.id.uninstallapp);
        title.setText(getContext().getString(R.string.uninstall) + " "
                + Utility.getAppName(getContext(), getAdvice().getPackageName()));
        // The headings of the pop-up form of this layout have no place on a card.
        view.findViewById(R.id.recomended_Action).setVisibility(View.GONE);
        view.findViewById(R.id.otherthingyoucandotextview).setVisibility(View.GONE);
        view.findViewById(R.id.graylineadvciesummary).setVisibility(View.GONE);
        view.findViewById(R.id.uninstall_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        Utility.uninstallApp(getContext(), getAdvice().getPackageName());
    }
}
