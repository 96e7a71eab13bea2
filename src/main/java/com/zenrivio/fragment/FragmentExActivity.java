package com.zenrivio.fragment;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the framework's activities on top of the support library's fragment activity, so
 * every screen can host support fragments.
 */
public class FragmentExActivity extends FragmentActivity {
}
