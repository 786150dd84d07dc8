package com.fw.gps.mk.activity;

import android.app.Activity;

/**
 * The login screen, which Home opens.
 */
public class Login extends Activity {
}
