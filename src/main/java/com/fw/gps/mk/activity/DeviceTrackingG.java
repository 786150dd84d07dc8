/*
 * Shows a tracked device and the user's own position on a Google map, polling a web service for
 * the device position on a countdown. A thread started in onResume posts a tick to mhandler every
 * second; when the countdown reaches zero, GetData requests "GetTracking", and onWebServiceReceive
 * parses the reply into location and posts to refreshhandler. That handler starts an address
 * lookup and redraws the marker, the connecting line and the distance text. The map's my-location
 * callback updates the user's position and an offset point near it. When the device is within 500
 * m and not GPS-located, the offset point is drawn instead of the reported coordinates.
 */
package com.fw.gps.mk.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fw.gps.mk.R;
import com.fw.gps.model.Location;
import com.fw.gps.util.AppData;
import com.fw.gps.util.Application;
import com.fw.gps.util.CaseData;
import com.fw.gps.util.WebService;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives two kinds of web service replies: tracking data (what 0) and command results (what
 * 101). It also receives map my-location and camera callbacks, which share location_device,
 * location_person, location_type and distance with the handlers.
 */
public class DeviceTrackingG extends FragmentActivity implements
		WebService.WebServiceListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnCameraChangeListener {

	/**
	 * Read from AppData on every resume and sent as DeviceID by GetData.
	 */
	private int deviceId = 0;
	/**
	 * Reload value for cutdown, so a poll happens every 15 ticks of roughly one second each.
	 */
	private int cutdowntime = 15;
	/**
	 * Decremented on each mhandler tick; setting it to 1 makes the next tick reach zero and poll
	 * at once.
	 */
	private int cutdown = 15;
	private TextView textView_timeout;
	private Location location;
	
	/**
	 * Device model, used to pick the refresh button behaviour (150 and 155 send a command) and
	 * sent as Model by sendCommand.
	 */
	int model;
	
	private TextView textview_address;
	/**
	 * Lets refreshhandler fit both points with showAll on its first run only, unless the camera is
	 * following the device.
	 */
	boolean isFirst = true;
	
	private LatLng location_device;
	/**
	 * Point within 0.0001 degrees of the user, recomputed on every my-location fix; the marker and
	 * line use it when the device is nearby and not GPS-located.
	 */
	private LatLng location_deviceV;
	private LatLng location_person;
	private Thread getThread = null;
	/**
	 * This class only ever assigns 0; the value 1 makes the camera follow the user and 2 makes it
	 * follow the device.
	 */
	private int location_type = 0;
	private TextView textView_distance;
	private View markerView;
	private Marker markerCar;
	private Polyline thePolyline;
	// 谷歌地图对象
	private GoogleMap mMap;

	/**
	 * Metres between device and user; starting at 1000 makes every "distance > 500" branch treat
	 * the device as far away until setDistance computes a real value.
	 */
	double distance = 1000.0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.devicetrackingg);

		// Stays false until a tracking reply reports isGPS == 1.
		gps = false;
		// For login type 0, the model comes from the entry in the shared device list whose id
		// matches the selected device; if nothing matches, model stays 0.
		if(AppData.GetInstance(this).getLoginType()==0)
		{
			for(int i=0;i<Application.GetDeviceListArray().length();i++)
			{
				try {
					JSONObject obj= Application.GetDeviceListArray().getJSONObject(i);
					if (AppData.GetInstance(this).getSelectedDevice() == obj.getInt("id")) {
						model=obj.getInt("model");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		else
		{
			model = AppData.GetInstance(this).getSelectedDeviceModel();
		}
		findViewById(R.id.button_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.button_refresh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Models 150 and 155 send a command on refresh. Other models reset the
						// loading flags and set cutdown to 1, so the tick posted next decrements
						// it to 0 and polls immediately.
						if(model==150||model==155)
						{
							shandler.sendEmptyMessage(0);
						}
						else
						{
						firstLoad = true;
						getAddressFirstLoad = true;
						cutdown = 1;
						mhandler.sendEmptyMessage(0);
						}
					}
				});
		if(model==150||model==155)
		{
			findViewById(R.id.button_refresh).setBackgroundResource(R.drawable.updata_locat);
		}
		textview_address =(TextView) findViewById(R.id.textView_address);
		textview_address.setText(AppData.GetInstance(this)
				.getSelectedDeviceName()+":"+getResources().getString(R.string.loading));
		
		textView_timeout = (TextView) findViewById(R.id.textView_timeout);
		textView_distance = (TextView) findViewById(R.id.textView_distance);

		// No position is known yet at this point, so this call only hides the distance row.
		setDistance();
		
		findViewById(R.id.btn_watchlocat).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(location_device!=null&&mMap!=null)
				{
					mMap.moveCamera(CameraUpdateFactory.newLatLng(
							location_device));
				}
			}
		});
		
		findViewById(R.id.btn_mlocat).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing until the first my-location fix has set location_person.
				if(location_person!=null)
				{
					mMap.moveCamera(CameraUpdateFactory.newLatLng(
							location_person));
				}
			}
		});
		
		((CheckBox)findViewById(R.id.checkBox_maptype)).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if(mMap==null)
							return;
						if(((CheckBox)findViewById(R.id.checkBox_maptype)).isChecked())
						{
							mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
						}
						else
						{
							mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
						}
				}
			});


	}
	
	/**
	 * getMap can return null when map services are unavailable; mMap then stays null, setUpMap is
	 * skipped and the next resume tries again.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			mMap = ((SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.map)).getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Routes info windows to CustomInfoWindowAdapter and sends my-location and camera changes to
	 * this activity.
	 */
	private void setUpMap() {
		mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
		mMap.setOnMyLocationChangeListener(this);
		mMap.setOnCameraChangeListener(this);

		// Hide the MyLocation button in the map
		mMap.getUiSettings().setMyLocationButtonEnabled(false);
	}
	/**
	 * Frames every known point with 50 px padding. Callers invoke it only after setting at least
	 * one of the two points, since LatLngBounds.Builder.build throws when it contains no points.
	 */
	private void showAll()
	{
		LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

		if (location_person != null) {
			boundsBuilder.include(new LatLng(location_person.latitude,
					location_person.longitude));
		}
		if (location_device != null) {
			boundsBuilder.include(new LatLng(location_device.latitude,
					location_device.longitude));
		}
		mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder
				.build(), 50));
	}
	/**
	 * Shows the distance only when both points exist and the user's coordinates are neither 0 nor
	 * -1. DistanceUtil takes integer microdegrees, so latitude 22.5 becomes 22500000.
	 */
	private void setDistance() {
		if (location_device!=null&& location_person!=null
				&& location_person.latitude != 0
				&& location_person.longitude != 0&&
				location_person.latitude != -1
				&& location_person.longitude != -1) {
			findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
			distance = DistanceUtil
					.getDistance(
							new GeoPoint((int) (location_device.latitude * 1E6),
									(int) (location_device.longitude * 1E6)),
							new GeoPoint((int) (location_person.latitude * 1E6),
									(int) (location_person.longitude * 1E6)));
			// Up to 3,000,000 m the text shows; at 3,000,000 m or more the row is hidden. From
			// 1000 m the distance is shown in whole kilometres, truncated, so 2500 m reads "2km".
			if (distance < 3000000) {
				if (distance < 1000) {
					// Between 500 and 1000 m, or at any distance when GPS-located, the value is
					// shown in metres, e.g. 750 m reads "750m". At 500 m or less without GPS it
					// shows "nearby", and location_type is reset to 0 so the camera stops
					// following.
					if (distance > 500 ||gps ) {
						
						
						textView_distance
						.setText(getResources().getString(R.string.distance_between_you_and_car)
								+ " " + (int) distance + "m");
					} else {
						location_type = 0;
						mMap.getUiSettings().setScrollGesturesEnabled(true);
						textView_distance.setText(R.string.nearby);
						
					}
				} else {
					textView_distance
							.setText(getResources().getString(R.string.distance_between_you_and_car)
									+ " " + (int) (distance / 1000) + "km");
				}
			} else {

				findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
			}
		} else {

			findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
		}
	}

	/**
	 * Created on the main thread, so every tick runs there, whether it comes from the polling
	 * thread, onResume or the refresh button.
	 */
	private Handler mhandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				cutdown--;
				if (cutdown <= 0) {

					GetData();
					cutdown = cutdowntime;
				}
				// Shows the seconds left until the next poll in place of "#n".
				textView_timeout.setText(getResources().getString(R.string.refresh_timeout).replace("#n", String.valueOf(cutdown)));
			} catch (Exception e) {

				e.printStackTrace();
			}
		};
	};

	private boolean firstLoad = true;
	/**
	 * The request runs off the main thread via SyncGetReturnByThread, and its reply arrives in
	 * onWebServiceReceive with what 0. firstLoad is passed only with the first request after the
	 * activity starts or after a manual refresh.
	 */
	private void GetData() {
		WebService webService = new WebService(DeviceTrackingG.this, 0,
				firstLoad, "GetTracking");
		HashMap<String, Object> property = new HashMap<String, Object>();
		property.put("DeviceID", deviceId);
		property.put("Model", 0);
		property.put("TimeZones", AppData.GetInstance(this).getTimeZone());
		property.put("MapType", "Google");// Baidu or Google
		property.put("Language",getResources().getConfiguration().locale.getLanguage());
		webService.addWebServiceListener(this);
		webService.SyncGetReturnByThread(property);
		firstLoad = false;
	}

	/**
	 * Works from the location field. If no successful reply has set it yet, the first dereference
	 * throws, the catch logs it and the map is left unchanged.
	 */
	private Handler refreshhandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				GetAddress(location.lat, location.lng);
				location_device = new LatLng(
						location.lat, location.lng);
				setDistance();
				drawLine();

				// course must parse as an integer; otherwise NumberFormatException ends this
				// refresh through the catch.
				Drawable drawable=getResources().getDrawable(CaseData.returnIconInt(Integer.parseInt(location.course), location.intStatus));
				// A fresh view is inflated on every refresh and turned into the marker icon bitmap
				// below.
				markerView = getLayoutInflater().inflate(
						R.layout.map_item, null);
				final TextView textView = ((TextView) markerView
						.findViewById(R.id.textView_map_item));
				final ImageView imageView = ((ImageView) markerView
						.findViewById(R.id.imageView_map_item));
				
				imageView.setImageDrawable(drawable);
				textView.setText(location.name);
				
				String status = "";
				// Only status values 0 to 4 get a label; any other value leaves status empty.
				switch (location.intStatus) {
				case 0:
					status = getResources().getString(R.string.notenabled) + " "+location.strStatus;
					break;
				case 1:
					status = getResources().getString(R.string.movement) + " "+location.strStatus;
					break;
				case 2:
					status = getResources().getString(R.string.stationary) + " "+location.strStatus;
					break;
				case 3:
					status = getResources().getString(R.string.offline) + " "+location.strStatus;
					break;
				case 4:
					status = getResources().getString(R.string.arrears) + " "+location.strStatus;
					break;
				}
				String loctype = "";
				switch (location.isGPS) {
				
				case 0:
					loctype = "LBS";
					break;
				case 1:
					loctype = "GPS";
					break;
				case 2:
					loctype = "WIFI";
					break;
				}
				
				// Becomes the marker title, which CustomInfoWindowAdapter shows as the info window
				// text.
				String content = location.name+" "+loctype+" "+status+"\n"
						+location.time+"\n"+
						getResources().getString(R.string.speed)+":"+location.speed+"Km/h  "
						+getResources().getString(R.string.course)+":"
						+getResources()
						.getString(CaseData.returnCourse(Integer.parseInt(location.course)));
				//set marker
				final Bitmap bitmap = convertViewToBitmap(markerView);

				// Reuses the existing marker. The same far-or-GPS test as drawLine picks the real
				// or the offset position, so line and marker agree.
				if (markerCar != null) {
					if(distance > 500||gps )
					{
						markerCar.setPosition(location_device);
					}
					else
					{
						markerCar.setPosition(location_deviceV);
					}
					
					markerCar
							.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
					markerCar.setTitle(content);

					markerCar.setVisible(true);
				} else {
					if(distance > 500||gps )
					{
						// Anchor x is half the icon width over the bitmap width. For example, a 40
						// px icon in a 200 px bitmap gives 0.1, which centres the map point under
						// the icon rather than under the whole label view.
						markerCar = mMap.addMarker(new MarkerOptions()
						.position(location_device)
						.title(content)
						.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
						.anchor((float)(drawable.getIntrinsicWidth()/2.0/bitmap.getWidth()),0.5f)
						.infoWindowAnchor((float)(drawable.getIntrinsicWidth()/2.0/bitmap.getWidth()),0.0f));
					}
					else
					{
						markerCar = mMap.addMarker(new MarkerOptions()
						.position(location_deviceV)
						.title(content)
						.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
						.anchor((float)(drawable.getIntrinsicWidth()/2.0/bitmap.getWidth()),0.5f)
						.infoWindowAnchor((float)(drawable.getIntrinsicWidth()/2.0/bitmap.getWidth()),0.0f));
					}
					
					
				}
				// When following the device, each refresh recentres on it; otherwise the view is
				// fitted to both points only once.
				if(location_type==2)
				{
					mMap
					.moveCamera(CameraUpdateFactory.newLatLng(
							location_device));
				}
				else
				{
				if(isFirst)
				{
					isFirst = false;
					showAll();
				}
				
				}
				// Reopens the info window, which otherwise closes after the marker is updated.
				markerCar.showInfoWindow();
			} catch (Exception e) {

				e.printStackTrace();
			}
		};
	};
	
	/**
	 * Lets the refresh button send the command from a handler message rather than directly inside
	 * the click.
	 */
	private Handler shandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				sendCommand();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};


	private boolean getAddressFirstLoad = true;
	/**
	 * Receives the first address line from the geocoder thread and writes it to the view on the
	 * main thread.
	 */
	private Handler addressHandler = new Handler() {

		public void handleMessage(Message msg) {
			try {
				super.handleMessage(msg);
				
				textview_address.setText(AppData.GetInstance(
						DeviceTrackingG.this).getSelectedDeviceName()+":"+msg.obj);
			} catch (Exception e) {

				e.printStackTrace();
			}
		};
	};

	/**
	 * Coordinates of the last address lookup that was started.
	 */
	private double alat, alng;

	private void GetAddress(final double lat, final double lng) {
		// Skip the lookup when the coordinates match the last one requested, so repeated polls at
		// a stationary position cost nothing. A failed lookup is forgotten, so the next poll
		// tries again.
		if (alat == lat && alng == lng) {

			return;
		}
		alat = lat;
		alng = lng;
		if (getAddressFirstLoad) {
			textview_address.setText(AppData.GetInstance(DeviceTrackingG.this)
					.getSelectedDeviceName()+":"+getResources().getString(R.string.loading));
		}
		// Geocoder.getFromLocation blocks, so it runs on its own thread. It asks for up to five
		// results but uses only the first line of the first; an empty list leaves the text
		// unchanged.
		Thread getAddressThread = new Thread(new Runnable() {

			@Override
			public void run() {
				Geocoder geocoder = new Geocoder(DeviceTrackingG.this);
				try {
					List<Address> address = geocoder.getFromLocation(lat, lng,
							5);
					if (address.size() > 0) {
						Message msg = new Message();
						msg.obj = address.get(0).getAddressLine(0);

						addressHandler.sendMessage(msg);
					}
				} catch (IOException e) {
					// NaN compares unequal to every double, so the guard at the top cannot match
					// on the next call.
					alat = Double.NaN;
					e.printStackTrace();
				}
			}
		});
		getAddressThread.start();
		getAddressFirstLoad = false;
		
	}
	
	/**
	 * Interrupting the polling thread makes its sleep throw InterruptedException, which ends the
	 * loop; a new thread is started on the next resume.
	 */
	@Override
	protected void onPause() {
		
		
		if (getThread != null) {
			getThread.interrupt();
		}
		if (mMap != null)
			mMap.setMyLocationEnabled(false);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Setting cutdown to 1 and posting a tick makes the first poll happen right on resume,
		// before the one-second loop starts.
		deviceId = AppData.GetInstance(this).getSelectedDevice();
		cutdown = 1;
		mhandler.sendEmptyMessage(0);
		getThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					while (true) {
						mhandler.sendEmptyMessage(0);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		getThread.start();
		// The map must exist before my-location can be enabled on it. Without map services there
		// is none yet, and the next resume tries again.
		setUpMapIfNeeded();
		if (mMap != null)
			mMap.setMyLocationEnabled(true);
		super.onResume();
	}
	
	/**
	 * True only for isGPS == 1. It forces the real device coordinates and metre display regardless
	 * of distance.
	 */
	boolean gps;
	@Override
	public void onWebServiceReceive(String method, int what, String jsonString) {

		// Tracking replies are parsed only when state is 0. refreshhandler is posted in either
		// case, so a failed reply redraws from the previous location.
		if (what == 0) {

			try {
				JSONObject _json = new JSONObject(jsonString);
				if (_json.getInt("state") == 0) {

					location = new Location();

					location.deviceid = AppData.GetInstance(this)
							.getSelectedDevice();
					location.name = AppData.GetInstance(this)
							.getSelectedDeviceName();
					location.time = _json.getString("positionTime");
					location.lng = Double.parseDouble(_json.getString("lng"));
					location.lat = Double.parseDouble(_json.getString("lat"));
					location.course = _json.getString("course");
					location.speed = Double.parseDouble(_json.getString("speed"));
					location.isStop = _json.getInt("isStop")==1;
					location.isGPS = _json.getInt("isGPS");
					gps= (location.isGPS==1);
					location.strStatus = "";
					// A status such as "2-text" yields intStatus 2 and strStatus "text". Without a
					// dash, status is read as a plain integer.
					if (_json.getString("status").indexOf("-") >= 0) {
						String[] sl = _json.getString("status").split("-");
						location.intStatus = Integer.parseInt(sl[0]);
						if (sl.length>1) {
							location.strStatus = sl[1];
						}
					}
					else
					{
						location.intStatus = _json.getInt("status");
						
					}
				}
				refreshhandler.sendEmptyMessage(0);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		} else if (what == 101) {
			if (jsonString.equals("-1")) {
				Toast.makeText(this, R.string.device_notexist, 3000)
						.show();
			} else if (jsonString.equals("-2")) {
				Toast.makeText(this, R.string.device_offline, 3000)
						.show();
			} else if (jsonString.equals("-3")) {
				Toast.makeText(this, R.string.command_send_failed, 3000)
						.show();
			} else if (jsonString.equals("-4")) {
				Toast.makeText(this, R.string.command_invalid, 3000)
						.show();
			}
		}


	}

    /**
     * Measuring with UNSPECIFIED gives the view its natural size; after layout, the drawing cache
     * holds the rendered bitmap, which is owned by the view.
     */
    public static Bitmap convertViewToBitmap(View view){      
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			return view.getDrawingCache();
    } 
    /**
	 * 信息窗口类
	 * 
	 */
	class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

		/**
		 * One view is reused for every info window and rewritten on each request.
		 */
		private final View mWindow = getLayoutInflater().inflate(
				R.layout.pop_view, null);
		
		/**
		 * Returning a non-null view here makes the map use it as the whole window, so
		 * getInfoContents is not consulted.
		 */
		@Override
		public View getInfoWindow(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}

		@Override
		public View getInfoContents(Marker marker) {
			render(marker, mWindow);
			return mWindow;
		}
		
		private void render(Marker marker, View view) {
			TextView titleUi  = ((TextView) view.findViewById(R.id.textcache));
			titleUi.setText(marker.getTitle());
			
		}
	}
	/**
	 * While following the user (1) or the device (2), a camera centre more than 0.005 degrees away
	 * in either axis snaps back to the followed point, keeping the current zoom.
	 */
	@Override
	public void onCameraChange(CameraPosition cp) {
		if (location_type == 1&&location_person!=null) {
			if(Math.abs(cp.target.latitude-location_person.latitude)>0.005||
					Math.abs(cp.target.longitude-location_person.longitude)>0.005)
			{
				mMap
				.moveCamera(CameraUpdateFactory.newLatLngZoom(
						location_person, cp.zoom));
			}
			
		} else if (location_type == 2&&location_device!=null) {
			if(Math.abs(cp.target.latitude-location_device.latitude)>0.005||
					Math.abs(cp.target.longitude-location_device.longitude)>0.005)
			{
				mMap
				.moveCamera(CameraUpdateFactory.newLatLngZoom(
						location_device, cp.zoom));
			}
		}
		
	
		// Camera moves close the marker's info window, so it is reopened on every change.
		if(markerCar!=null)
		{
		markerCar.showInfoWindow();
		}
	}
	//my location
	@Override
	public void onMyLocationChange(
			android.location.Location location) {

		// On the first fix, both points are framed. location_person is then set again below on
		// every fix.
		if(location_person==null)
		{
			location_person = new LatLng(
					location.getLatitude(), location.getLongitude());
			//show all location
			showAll();
		}
		location_person = new LatLng(
				location.getLatitude(), location.getLongitude());
		
		// place the device marker slightly off the user's position when it is nearby
		location_deviceV = new LatLng(
				location.getLatitude()+(0.0001-Math.random()*0.0002), location.getLongitude()+(0.0001-Math.random()*0.0002));

		if (location_type == 1) {
			mMap
			.moveCamera(CameraUpdateFactory.newLatLng(
					location_person));
		}

		//set distance text
		
		setDistance();
		//set distance line
		drawLine();
		
		// When near and not GPS-located, a full refresh moves the marker to the newly offset
		// point; otherwise the marker only needs to be made visible.
		if(distance > 500||gps )
		{
			if(markerCar!=null)
			{
				markerCar.showInfoWindow();
				markerCar.setVisible(true);
			}
		}
		else
		{
			refreshhandler.sendEmptyMessage(0);
		}
	}

	
	/**
	 * Runs only when both points exist. The previous line is hidden, and a new one is added on
	 * each call.
	 */
	public void drawLine() {
		if(location_device!=null&&location_person!=null)
		{
		if(thePolyline!=null)
		{
			thePolyline.setVisible(false);
		}
	int colorGreen = Color.rgb(0, 0xFF, 0x33);
	PolylineOptions lineOpt;
	// Uses the same far-or-GPS test as the marker, so the line ends at whichever device point the
	// marker shows.
	if(distance > 500||gps )
	{
		lineOpt = new PolylineOptions()
				.add(location_device)
				.add(location_person);
	}
	else
	{
		lineOpt = new PolylineOptions()
		.add(location_deviceV)
		.add(location_person);
	}
	 thePolyline=	mMap.addPolyline(lineOpt.color(colorGreen).width(5));
		}
			
			
	}
	/**
	 * Sends the "CR" command for the selected device with an empty SN and Paramter. Its reply
	 * comes back to onWebServiceReceive with what 101.
	 */
	private void sendCommand()
	{
		WebService webService = new WebService(DeviceTrackingG.this, 101,
				true, "SendCommandByAPP");

		HashMap<String, Object> property = new HashMap<String, Object>();
		property.put("SN", "");
		property.put("DeviceID", AppData.GetInstance(this).getSelectedDevice());
		property.put("CommandType", "CR");
		
		property.put("Model", model+"");
		property.put("Paramter", "");
		
		webService.addWebServiceListener(DeviceTrackingG.this);
		webService.SyncGet(property);  
	}

}
