package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The electronic fence screen, which Home opens.
 */
public class DeviceZone extends Activity {
}
