package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The alarm setting screen, which Home opens.
 */
public class AlarmSet extends Activity {
}
