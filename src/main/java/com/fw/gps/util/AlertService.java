package com.fw.gps.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The alert service that Home starts by the action AppData.Alert_Service.
 */
public class AlertService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
