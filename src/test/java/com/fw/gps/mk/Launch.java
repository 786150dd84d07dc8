/*
 * Fakes a login by writing the selected device into the AppData preferences and adding one
 * model-150 device to the shared device list, then builds Home through its full lifecycle. The
 * main looper is idled in a timed loop so that replies posted back by worker threads get handled,
 * and only then is the decor view walked for text and drawn.
 */
package com.fw.gps.mk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fw.gps.mk.activity.Home;
import com.fw.gps.util.Application;

import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (stubs/run): Home as the launcher opens it after a login, run for about three
 * seconds against the server on 127.0.0.1:8080. Prints the text of each visible view and saves
 * the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Only these two keys are written, so the other AppData getters return their defaults,
		// such as 0 for LoginType and MapType.
		app.getSharedPreferences("AppData", Context.MODE_PRIVATE).edit().putInt("SelectedDevice", 1)
				.putString("SelectedDeviceName", "Car 1").commit();
		// The list is static, and put appends without clearing it.
		Application.GetDeviceListArray().put(new JSONObject().put("id", 1).put("model", 150));
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Sleeping 50 ms between passes gives worker threads time to finish and post; each idle
		// then runs what they posted.
		for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(50))
			shadowOf(Looper.getMainLooper()).idle();
		View screen = home.getWindow().getDecorView();
		print(screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
