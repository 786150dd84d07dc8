package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The messages screen, which Home opens.
 */
public class DeviceMessage extends Activity {
}
