package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The navigation screen, which Home opens.
 */
public class Navigation extends Activity {
}
