/*
 * OkHttp callback for the score request. A failure sets the widget's riskLevel to 1. A reply has
 * its body stored and evaluated for risk. Either way, message 1000 is posted to the widget handler
 * after 1000 ms to show the result.
 */
package com.zenrivio.advisory.intelligentpermission;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Permission score response call back.
 */

class ScoreCallback implements okhttp3.Callback {

    final WidgetService widget;

    ScoreCallback(WidgetService service) {
        this.widget = service;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        widget.riskLevel = 1;
        widget.handler.sendEmptyMessageDelayed(1000, 1000);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        Log.e("onResponse", body);
        PermissionScoreManager.setLastResponse(body);
        widget.riskLevel = PermissionScoreManager.evaluateRisk(body);
        widget.handler.sendEmptyMessageDelayed(1000, 1000);
    }
}
