package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The offline map screen, which Home opens.
 */
public class OfflineMap extends Activity {
}
