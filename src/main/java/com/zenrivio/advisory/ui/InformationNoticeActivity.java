/*
 * Shows a full-screen notice without a title bar, with two text views filled from HTML strings so
 * that their anchor tags become tappable links. On API 21 and up, the window is drawn under a
 * translucent status bar. backFinish closes the screen, and its View parameter matches the
 * signature Android requires for a click handler named in a layout.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrivio.advisory.R;

public class InformationNoticeActivity extends Activity{
    protected void onCreate(Bundle savedInstanceState) { 
        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information_notice);
        TextView secondSnippet = (TextView)this.findViewById(R.id.second_snippet);
        TextView thirdSnippet = (TextView)this.findViewById(R.id.third_snippet);
        String secondSnippetStr = "We safeguard, use, and share your information, including visited websites and search terms, in keeping with our <font color='#4D9CE1'>Privacy Notice</font>. This includes working with trusted partners to make ads you already see on your device more useful and relevant. Of course, we respect your privacy and you can opt out anytime by going to Google settings.";
        String thirdSnippetStr = "By proceeding you agree with our <a href='http://www.vendor.example/eula.aspx'>EULA</a> and <a href=\"http://www.vendor.example/privacy-policy.aspx\">Privacy Notice</a>.";
        // Html.fromHtml turns the font tag into a colour span and each anchor into a URL span, so
        // the raw tags are never shown.
        secondSnippet.setText(Html.fromHtml(secondSnippetStr));
        thirdSnippet.setText(Html.fromHtml(thirdSnippetStr));
        // Without LinkMovementMethod, URL spans are drawn but do nothing when tapped.
        secondSnippet.setMovementMethod(LinkMovementMethod.getInstance());
        thirdSnippet.setMovementMethod(LinkMovementMethod.getInstance());
        // The flag is set after the content view, and only on API 21 or higher, so older devices
        // keep an opaque status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
       	}
    }
    public void backFinish(View view){
    	finish();
    }
}
