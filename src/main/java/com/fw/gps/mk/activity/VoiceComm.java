package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The voice intercom screen, which Home opens.
 */
public class VoiceComm extends Activity {
}
