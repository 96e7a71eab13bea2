/*
 * Entry screen whose search field acts only as a button: a click on it opens SecureSearchActivity.
 * Nothing typed here is passed on.
 */
package com.zenrivio.advisory.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zenrivio.advisory.R;
import com.zenrivio.debug.DebugLog;

public class SecureSearchEnterPointActivity extends Activity implements View.OnClickListener {

    private EditText searchInput;

    private void openSearch() {
        // The intent has no "word" extra, so SecureSearchActivity opens with an empty field.
        Intent i = new Intent(this, SecureSearchActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_auto) {
            DebugLog.error("search_auto", "search_auto");
            openSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.securesearch_enterpoint);
        searchInput = (EditText) findViewById(R.id.search_auto);
        // Tied to click, not to focus, so only a tap on the field opens the search screen.
        searchInput.setOnClickListener(this);
    }

}
