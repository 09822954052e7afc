package com.qihoo360.replugin.loader.a;

import android.support.v4.app.FragmentActivity;

/**
 * Stand-in for RePlugin's plugin host activity (com.qihoo360.replugin.loader.a.PluginFragmentActivity).
 * The app runs without a plugin host, so this is a plain support-library FragmentActivity.
 */
public class PluginFragmentActivity extends FragmentActivity {
}
