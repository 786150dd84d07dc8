package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The history screen, which Home opens.
 */
public class DeviceHistory extends Activity {
}
