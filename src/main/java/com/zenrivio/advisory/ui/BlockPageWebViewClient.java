/*
 * Keeps page loads inside WebActivity's WebView and, when a page finishes and anyUrl is set,
 * injects a script: the first blockPageLeftButton element gets anyUrl as its link, and the first
 * blockPageRightButton becomes a button that calls callOnJs on the page's android bridge object.
 */
package com.zenrivio.advisory.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

class BlockPageWebViewClient extends WebViewClient {
        final WebActivity activity;

        BlockPageWebViewClient(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Both buttons are found by class name, so the script expects the page to contain at
            // least one of each.
            if (activity.anyUrl != null) {
                String js = "javascript:";
                js = js + "var openany;" +
                        "openany = document.getElementsByClassName(\"blockPageLeftButton\")[0];";
                // Quote the URL as a JavaScript string literal so it cannot break out of the script
                js = js + "openany.href = " + JSONObject.quote(activity.anyUrl) + ";";
                js = js + "var back;" +
                        "back = document.getElementsByClassName(\"blockPageRightButton\")[0];";
                // void(0) keeps the right button from navigating, leaving its click listener as
                // its only action.
                js = js + "back.href =" + "\"javascript:void(0)\";";
                js = js + "back.addEventListener('click',function(){android.callOnJs();},false);";
                activity.webView.loadUrl(js);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each requested URL in this same WebView rather than handing it to another app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
