package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The command screen, which Home opens.
 */
public class Setting extends Activity {
}
