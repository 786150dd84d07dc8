/*
 * Shows one tracked device and the phone user on a Baidu map, polls the server for the device's
 * latest position, and draws a line between the two points with the distance. A once-a-second
 * background thread drives a countdown handler, which fetches tracking data every 15 ticks. Each
 * reply lands in onWebServiceReceive, which fills the shared location field and asks
 * refreshhandler to redraw the marker, popup, address and line on the main thread. Phone fixes
 * arrive through MyLocationListenner, which updates location_person and location_deviceV and
 * recomputes the distance. For models 150 and 155 the refresh button sends a device command
 * instead of forcing a poll.
 */
package com.fw.gps.mk.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapStatus;
import com.baidu.mapapi.map.MKMapStatusChangeListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fw.gps.mk.R;
import com.fw.gps.model.Location;
import com.fw.gps.util.AppData;
import com.fw.gps.util.Application;
import com.fw.gps.util.CaseData;
import com.fw.gps.util.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceTracking extends Activity implements WebService.WebServiceListener {

	private int deviceId = 0;
	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * Poll period in ticks of the one-second thread; cutdown is the remaining count and is reset
	 * to this value after each fetch.
	 */
	private int cutdowntime = 15;
	private int cutdown = 15;
	private GeoPoint location_device;
	private GeoPoint location_deviceV;
	private Location location;
	private GeoPoint location_person;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	LocationClient mLocClient;
	boolean isRequest = false;// 是否手动触发请求定位
	boolean isFirstLoc = false;// 是否首次定位
	private Thread getThread = null;
	private boolean start;

	private TextView popupText = null;// 泡泡view
	private View mPopupW = null;

	/**
	 * Map-follow mode read by the status listener and refreshhandler: 1 keeps the map centred on
	 * the user, 2 on the device, and 0 re-fits both points only on the first fix.
	 */
	private int location_type=0;
	private GraphicsOverlay graphicsOverlay;
	private TextView textview_address;
	private TextView textView_timeout;
	/**
	 * True only when the last tracking reply had isGPS == 1; together with distance it picks the
	 * real or the jittered device point.
	 */
	boolean gps;
	/**
	 * Starts at 1000 so that, before any distance is measured, the "> 500" checks pick the real
	 * device point.
	 */
	double distance=1000;
	int model;

	/**
	 * Runs on the main thread once per message. Example: onResume sets cutdown to 1 and posts a
	 * message, so the count drops to 0, GetData runs at once, and cutdown returns to 15; the label
	 * then counts down from 15.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				cutdown -= 1;
				if (cutdown <= 0) {
					GetData();
					cutdown = cutdowntime;
				}
				textView_timeout.setText(getResources()
						.getString(R.string.refresh_timeout)
						.replace("#n", String.valueOf(cutdown)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Both flags are true until the first request and are set back to true by the refresh button,
	 * so the next fetch and address lookup are treated as first loads again.
	 */
	private boolean firstLoad=true;
	private boolean getAddressFirstLoad=true;
	private double getAddressLat;
	private double getAddressLng;
	/**
	 * Redraws everything from the shared location object. It is posted after each tracking reply
	 * and, when the device is near and has no GPS fix, after each phone fix so the jittered point
	 * moves with the user.
	 */
	private Handler refreshhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				
				GetAddress(location.lat,location.lng);
				// Degrees are scaled to integer micro-degrees and truncated; for example,
				// 35.9150001 becomes 35915000.
				location_device = new GeoPoint((int) (location.lat * 1e6),(int) (location.lng * 1e6));
				setDistance();
				
				// 处理车辆图标
				Drawable image=getResources()
						.getDrawable(CaseData
								.returnIconInt(
										Integer.parseInt(location.course), location.intStatus));
				mMark.setImageDrawable(image);
				MapView. LayoutParams geoLm = (MapView. LayoutParams) mMark.getLayoutParams();
				geoLm.x = 0;
				geoLm.y = 0;
				// The real device point is used only when the device is more than 500 m away or
				// reported a GPS fix. Otherwise the jittered point near the user is used. The
				// popup below and the line in drawLine follow the same rule.
				if(distance > 500||gps)
					geoLm.point = location_device;
				else
					geoLm.point = location_deviceV;
				// Offsets the marker by half its drawable's width, while the popup below is offset
				// by -10 dip, so the two do not overlap at the same point.
				geoLm.y=geoLm.y+image.getBounds().width()/2;
				mMapView.updateViewLayout(mMark, geoLm);

				// 处理Pop显示
				String strStatus = "";
				// Status codes 0 to 4 map to labels; any other code leaves strStatus empty, and
				// only the server's extra text after the dash is appended.
				switch (location.intStatus) {
				case 0:
					strStatus = getResources().getString(R.string.notenabled)
							+ " " + location.strStatus;
					break;
				case 1:
					strStatus = getResources().getString(R.string.movement)
							+ " " + location.strStatus;
					break;
				case 2:
					strStatus = getResources().getString(R.string.stationary)
							+ " " + location.strStatus;
					break;
				case 3:
					strStatus = getResources().getString(R.string.offline)
							+ " " + location.strStatus;
					break;
				case 4:
					strStatus = getResources().getString(R.string.arrears)
							+ " " + location.strStatus;
					break;
				}
				String strLocation="";
				switch(location.isGPS)
				{
				case 0:
					strLocation="LBS";
					break;
				case 1:
					strLocation="GPS";
					break;
				case 2:
					strLocation="WIFI";
					break;
				}
				String viewText=location.name+" "+strLocation+" "+strStatus+"\n"+location.time+"\n"
						+getResources().getString(R.string.speed)+":"+location.speed+"Km/h  "+getResources().getString(R.string.course)+":"+getResources().getString(CaseData.returnCourse(Integer.parseInt(location.course)));
				
				popupText.setText(viewText);
				MapView. LayoutParams geoLp = (MapView. LayoutParams) mPopupW.getLayoutParams();
				geoLp.x = 0;
				geoLp.y = 0;
				if(distance > 500||gps)
					geoLp.point = location_device;
				else
					geoLp.point = location_deviceV;
				geoLp.y=-dip2px(10f);
				mMapView.updateViewLayout(mPopupW, geoLp);
				
				// When in mode 0, the map is fitted to both points only for the first fix or a
				// manual request, so later polls do not move the map under the user.
				if(location_type==2)
					mMapController.setCenter(location_device);
				else if(location_type==0)
				{
					if(isRequest||isFirstLoc)
						{
							isRequest = false;
							showAllPoint();
						}
				}
				isFirstLoc = false;
				drawLine();
				mMark.setVisibility(View.VISIBLE);
				mPopupW.setVisibility(View.VISIBLE);
				mMapView.refresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Sends the device command through the main thread when the refresh button is pressed for
	 * models 150 and 155.
	 */
	private Handler shandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			try {
				super.handleMessage(msg);
				sendCommand();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Setting isFirstLoc makes the first redraw fit both points on the map; refreshhandler
		// clears it afterwards.
		isFirstLoc = true;
		gps=false;
		Application app=(Application) this.getApplication();
		// The map manager is created once and kept on the Application object, so later activities
		// reuse it instead of initialising it again.
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(this);
			app.mBMapManager.init(new Application.MyGeneralListener());
		}
		setContentView(R.layout.devicetracking);
		
		// Login type 0 finds the selected device's model by matching its id in the shared device
		// list; if no entry matches, model stays 0. Other login types read the stored model
		// directly.
		if(AppData.GetInstance(this).getLoginType()==0)
		{
			for(int i=0;i<Application.GetDeviceListArray().length();i++)
			{
				try {
					JSONObject device = Application.GetDeviceListArray().getJSONObject(i);
					if(AppData.GetInstance(this).getSelectedDevice()==device.getInt("id"))
					{
						model=device.getInt("model");
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		else
			model=AppData.GetInstance(this).getSelectedDeviceModel();
		
		findViewById(R.id.button_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DeviceTracking.this.finish();
					}
				});
		
		findViewById(R.id.button_refresh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Models 150 and 155 get a location command; other models restart the
						// countdown at 1 so the next tick fetches at once, with both first-load
						// flags reset.
						if(model==150||model==155)
							shandler.sendEmptyMessage(0);
						else
						{
							firstLoad=true;
							getAddressFirstLoad=true;
							cutdown=1;
							mhandler.sendEmptyMessage(0);
						}
					}
				});
		
		if(model==150||model==155)
			findViewById(R.id.button_refresh).setBackgroundResource(R.drawable.updata_locat);
		

		textview_address = (TextView) findViewById(R.id.textView_address);
		textview_address.setText(AppData.GetInstance(this).getSelectedDeviceName()+":"+getResources().getString(R.string.loading));
		
		textView_timeout = (TextView) findViewById(R.id.textView_timeout);

		mMapView = (MapView) findViewById(R.id.bmapsView);
		mMapController = mMapView.getController();
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(false);
		mMapView.showScaleControl(true);
		mMapController.setZoom(10);
		// Initial centre in micro-degrees, shown at zoom 10 until a device or user point is known.
		GeoPoint point = new GeoPoint(35915000, 112403500);
		mMapController.setCenter(point);

		deviceId = AppData.GetInstance(this).getSelectedDevice();

		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		locData = new LocationData();

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a phone fix every 10000 ms in bd09ll coordinates, the same map type named in
		// the server requests.
		option.setScanSpan(10000);
		mLocClient.setLocOption(option);
		
		graphicsOverlay = new GraphicsOverlay(mMapView);
		mMapView.getOverlays().add(graphicsOverlay);
		
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		mMark=new ImageView(this);
		mMapView.addView(mMark,new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,    
			      MapView.LayoutParams.WRAP_CONTENT, null,MapView.LayoutParams.BOTTOM_CENTER));
		// Both views stay hidden until the first redraw makes them visible.
		mMark.setVisibility(View.GONE);

		// 泡泡
		mPopupW = getLayoutInflater().inflate(R.layout.pop_view, null);
		popupText = (TextView) mPopupW.findViewById(R.id.textcache);
		mMapView.addView(mPopupW, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,    
		      MapView.LayoutParams.WRAP_CONTENT, null,MapView.LayoutParams.BOTTOM_CENTER));
		mPopupW.setVisibility(View.GONE);

		// Pulls the map back to the followed point whenever panning or zooming moves the centre
		// away from it; mode 0 lets the user move freely.
		mMapView.regMapStatusChangeListener(new MKMapStatusChangeListener() {
			@Override
			public void onMapStatusChange(MKMapStatus arg0) {
				if(location_type==1)
				{
					if(location_person!=null)
						if(mMapView.getMapCenter().getLatitudeE6() != location_person.getLatitudeE6()
								|| mMapView.getMapCenter().getLongitudeE6() != location_person.getLongitudeE6()) {
							mMapController.setCenter(location_person);         	
						}
				}
				else if(location_type==2)
				{
					if(location_device!=null)
						if(mMapView.getMapCenter().getLatitudeE6() != location_device.getLatitudeE6()
								|| mMapView.getMapCenter().getLongitudeE6() != location_device.getLongitudeE6()) {
							mMapController.setCenter(location_device);         	
						}
				}
			}
		});
		mMapView.refresh();

		// 放大
		findViewById(R.id.button_zoomin).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mMapController
								.setZoom(mMapView.getZoomLevel() + 1.0f);
						// Each zoom step changes the level by one, then disables that direction's
						// button at the map's limit and enables the opposite button.
						if (mMapView.getZoomLevel() >= mMapView
								.getMaxZoomLevel()) {
							findViewById(R.id.button_zoomin).setEnabled(false);
						}
						findViewById(R.id.button_zoomout).setEnabled(true);
					}
				});

		// 缩小
		findViewById(R.id.button_zoomout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mMapController
								.setZoom(mMapView.getZoomLevel() - 1.0f);
						if (mMapView.getZoomLevel() <= mMapView
								.getMinZoomLevel()) {
							findViewById(R.id.button_zoomout)
									.setEnabled(false);
						}
						findViewById(R.id.button_zoomin).setEnabled(true);
					}
				});
		
		setDistance();

		findViewById(R.id.btn_watchlocat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (location_device != null) {
					mMapController.setZoom(15.0f);
					mMapController.setCenter(location_device);
				}
			}
		});

		findViewById(R.id.btn_mlocat).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (location_person != null) {
					mMapController.setZoom(15.0f);
					mMapController.setCenter(location_person);
				}
			}
		});

		CheckBox checkBox_maptype=(CheckBox)this.findViewById(R.id.checkBox_maptype);
		checkBox_maptype.setOnCheckedChangeListener(new
				CompoundButton.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		                // Reads the checkbox state again by id; this is the same box whose state
		                // arrives as isChecked.
		                if(((CheckBox)findViewById(R.id.checkBox_maptype)).isChecked()) {
		                    mMapView.setSatellite(true);
		                }else{
		                	mMapView.setSatellite(false);
		                }
		            }
		        
		
		});
		
	}

	/**
	 * The distance row is shown only when both points exist and the user point is not 0 or -1 on
	 * either axis. Results up to 3000 km are shown; under 1000 m they are in metres, otherwise in
	 * whole kilometres, truncated (2750 m shows 2km). At 500 m or less with no GPS fix, the text
	 * reads "nearby" and location_type is reset to 0. When the row is hidden, distance keeps its
	 * previous value.
	 */
	private void setDistance() {
		//显示距离
		if(location_device!=null&&location_person!=null&&location_person.getLatitudeE6()!=0&&location_person.getLongitudeE6()!=0&&location_person.getLatitudeE6()!=-1&&location_person.getLongitudeE6()!=-1)
		{
			findViewById(R.id.linearLayout_distance).setVisibility(View.VISIBLE);
			distance=DistanceUtil.getDistance(location_device, location_person);
			if(distance<=3000000)
			{
				if(distance<1000)
				{
					if(distance > 500||gps)
						((TextView)findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car)+" "+(int)distance+"m");
					else
					{
						location_type=0;
						((TextView)findViewById(R.id.textView_distance)).setText(R.string.nearby);
					}
				}
				else
				((TextView)findViewById(R.id.textView_distance)).setText(getResources().getString(R.string.distance_between_you_and_car)+" "+(int)(distance/1000)+"km");
			}
			else
				findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
			}
		else
			findViewById(R.id.linearLayout_distance).setVisibility(View.GONE);
		
	}

	/**
	 * 画线
	 */
	public void drawLine( )
	{
		if(location_device!=null&&location_person!=null)
		{
			// Clears the previous line first, so only one segment is ever shown.
			graphicsOverlay.removeAll();
			GeoPoint[] polyLine = new GeoPoint[2];
			// Uses the same real-or-jittered choice as the marker, so the line ends where the
			// device icon is drawn.
			if(distance > 500||gps)
			{
				polyLine[0]=location_device;
				polyLine[1]=location_person;
			}
			else
			{
				polyLine[0]=location_deviceV;
				polyLine[1]=location_person;
			}
			Geometry lineGeometry = new Geometry();
			lineGeometry.setPolyLine(polyLine);
			Symbol lineSymbol = new Symbol();
			Symbol.Color lineColor = lineSymbol.new Color();
			// Opaque green line, 5 units wide.
			lineColor.red = 0;// 0-255颜色设置
			lineColor.green = 255;
			lineColor.blue = 51;
			lineColor.alpha = 255;
			lineSymbol.setLineSymbol(lineColor, 5);
			Graphic lineGraphic = new Graphic(lineGeometry, lineSymbol);
			graphicsOverlay.setData(lineGraphic);
		}
		
	}
	
	/**
	 * Builds the bounding box of the user and device points: the lower-left corner takes the
	 * smaller latitude and longitude, the upper-right the larger. Example: (30000000, 120000000)
	 * and (31000000, 119000000) give the corners (30000000, 119000000) and (31000000, 120000000)
	 * and the centre (30500000, 119500000). With only one point known, it centres on that point at
	 * zoom 15.
	 */
	private void showAllPoint() {

		if(location_person!=null&&location_device!=null)
		{
			int ptLBLat = location_person.getLatitudeE6();
			int ptLBLng = location_person.getLongitudeE6();
			int ptRTLat = location_person.getLatitudeE6();
			int ptRTLng = location_person.getLongitudeE6();

			if (location_device.getLatitudeE6() > ptRTLat)
				ptRTLat = location_device.getLatitudeE6();
			if (location_device.getLatitudeE6() < ptLBLat)
				ptLBLat = location_device.getLatitudeE6();
			if (location_device.getLongitudeE6() > ptRTLng)
				ptRTLng = location_device.getLongitudeE6();
			if (location_device.getLongitudeE6() < ptLBLng)
				ptLBLng = location_device.getLongitudeE6();

			GeoPoint ptLB = new GeoPoint(ptLBLat, ptLBLng);
			GeoPoint ptRT = new GeoPoint(ptRTLat, ptRTLng);
			
			mMapController.setZoom(mMapView.getZoomToBound(ptLB, ptRT));
			mMapController.setCenter(new GeoPoint((ptLBLat + ptRTLat) / 2,
					(ptLBLng + ptRTLng) / 2));
		}
		else if(location_device!=null)
		{
			mMapController.setZoom(15.0f);
			mMapController.setCenter(location_device);
		}
		else if(location_person!=null)
		{
			mMapController.setZoom(15.0f);
			mMapController.setCenter(location_person);
		}
	}
	
	// 马克点
	private ImageView mMark;

private void GetData() {
			
		// Reply id 0 routes the result to the tracking branch of onWebServiceReceive; firstLoad is
		// passed only for the first request after creation or a manual refresh, then cleared.
		WebService ws = new WebService(this,0,firstLoad, "GetTracking");
        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("DeviceID", deviceId);
        // The server is always asked with Model 0, whatever the device's own model is.
        property.put("Model", 0);
        property.put("TimeZones", AppData.GetInstance(this).getTimeZone());
        property.put("MapType", "Baidu");
        property.put("Language", getResources().getConfiguration().locale.getLanguage());
        
        ws.addWebServiceListener(this);
        ws.SyncGetReturnByThread(property);
        firstLoad=false;
	}

	
private void GetAddress(double lat, double lng) {
		
	// Skips the lookup when the coordinates match the last request. A NaN in getAddressLat never
	// compares equal, so it forces the next lookup.
	if(getAddressLat!=lat||getAddressLng!=lng)
	{
		// The loading text is shown only before the first lookup; later lookups keep the old
		// address on screen until the new one arrives.
		if(getAddressFirstLoad)
		textview_address.setText(AppData.GetInstance(this).getSelectedDeviceName()+":"+getResources().getString(R.string.loading)); 
		WebService ws = new WebService(this,1,false, "GetAddressByLatlng");
        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("Lat", String.valueOf(lat));
        property.put("Lng", String.valueOf(lng));
        property.put("MapType", "Baidu");
        property.put("Language", getResources().getConfiguration().locale.getLanguage());
                
        ws.addWebServiceListener(this);
        ws.SyncGet(property);
        getAddressFirstLoad=false;
        // The coordinates are recorded when the request is sent, so a repeat poll at the same
        // position does not ask again.
        getAddressLat=lat;
        getAddressLng=lng;
	}
}

	@Override
	protected void onDestroy() {
		// Removes the overlays before destroying the map view, then lets the activity finish its
		// own teardown.
		mMapView.clearAnimation();
		mMapView.getOverlays().clear();
		mMapView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Clearing start makes the location listener stop the client on its next callback;
		// interrupting the thread ends its sleep loop through the InterruptedException.
		start = false;
		if (getThread != null)
			getThread.interrupt();
		mMapView.onPause();
		if (mLocClient != null)
			mLocClient.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		start = true;
		deviceId = AppData.GetInstance(this).getSelectedDevice();

		// Forces an immediate fetch on every resume, and the device id is read again in case the
		// selection changed.
		cutdown = 1;
		mhandler.sendEmptyMessage(0);
		// A new ticker thread is created on every resume; its first message is posted before it
		// sleeps, so the countdown drops one more tick right away.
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
		mMapView.onResume();
		if (mLocClient != null)
			mLocClient.start();
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null)
			mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (mMapView != null)
			mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are ignored, leaving the previous user point and overlay unchanged.
			if (location == null)
				return;

			locData.latitude = location.getLatitude();
			locData.longitude = location.getLongitude();
			locData.accuracy = location.getRadius();
			locData.direction = location.getDerect();
			myLocationOverlay.setData(locData);
			location_person = new GeoPoint((int) (location.getLatitude() * 1e6),
					(int) (location.getLongitude() * 1e6));
			// Each axis gets 100 - random*200 micro-degrees, a value in (-100, 100]. For example,
			// a random value of 0.25 adds 50, so a latitude of 35915000 becomes 35915050.
			location_deviceV = new GeoPoint(
					(int) (location.getLatitude() * 1e6+(100-Math.random() * 200)),
					(int) (location.getLongitude() * 1e6+(100-(Math.random()) * 200)));
			// While the activity is paused, a late fix only stops the client and does not touch
			// the map.
			if (start) {
				if(location_type==1)
					mMapController.setCenter(location_person);
				setDistance();
				drawLine();
				// When the device is far or has a GPS fix, its marker does not depend on the
				// user's fix, so the views are simply shown. Otherwise the whole redraw runs to
				// move the jittered point.
				if(distance > 500||gps)
				{
					
					if (mMark != null)
						mMark.setVisibility(View.VISIBLE);
					if (mPopupW != null)
						mPopupW.setVisibility(View.VISIBLE);
				}
				else
					refreshhandler.sendEmptyMessage(0);
				mMapView.refresh();
			}
			else if (mLocClient != null) {
				mLocClient.stop();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}

	/**
	 * 自定义地图图标覆盖物
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}

	}

	@Override
	public void onWebServiceReceive(String method, int id, String result) {
		// Reply ids match the ones given to WebService: 0 is tracking, 1 is address, 101 is
		// command.
		if(id==0)
		{
			try {
				JSONObject jsonObject=new JSONObject(result);
				
				int state=jsonObject.getInt("state");
				// Only state 0 replaces the location. The redraw is posted whatever the state and
				// reuses the previous location object.
				if(state==0)
				{
					location=new Location();
					location.deviceid=AppData.GetInstance(this).getSelectedDevice();
					location.name=AppData.GetInstance(this).getSelectedDeviceName();
					location.time=jsonObject.getString("positionTime");
					location.lng=Double.parseDouble(jsonObject.getString("lng"));
					location.lat=Double.parseDouble(jsonObject.getString("lat"));
					location.course=jsonObject.getString("course");
					location.speed=Double.parseDouble(jsonObject.getString("speed"));
					location.isStop=jsonObject.getInt("isStop")==1;
					location.isGPS=jsonObject.getInt("isGPS");
					gps=location.isGPS==1;
					location.strStatus="";
					// A status such as "2-abc" splits into code 2 and extra text "abc". A status
					// with no dash is read as a plain integer code and leaves the extra text
					// empty.
					if(jsonObject.getString("status").indexOf("-")>=0)
					{
						String[] sl=jsonObject.getString("status").split("-");
						location.intStatus=Integer.parseInt(sl[0]);
						if(sl.length>1)
							location.strStatus=sl[1];
					}
					else
					{
						location.intStatus=jsonObject.getInt("status");
					}
				}
				refreshhandler.sendEmptyMessage(0);
			} catch (JSONException e) {
					e.printStackTrace();
			}		
		}
		else if(id==1)
		{
			// An empty address result, as a failed request gives, keeps the previous text, and
			// the next poll asks again.
			if(result.length()>0)
				textview_address.setText(AppData.GetInstance(this).getSelectedDeviceName()+":"+result); 
			else
				getAddressLat=Double.NaN;
		}
		else if (id == 101)
		{
			// Only the codes -1 to -4 produce a message; any other result, including success,
			// shows nothing.
			if(result.equals("-1"))
				Toast.makeText(this,R.string.device_notexist,3000).show();
			else if(result.equals("-2"))
				Toast.makeText(this,R.string.device_offline,3000).show();
			else if(result.equals("-3"))
				Toast.makeText(this,R.string.command_send_failed,3000).show();
			else if(result.equals("-4"))
				Toast.makeText(this,R.string.command_invalid,3000).show();
		}
	}
	
	

		
	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating; at density 1.5, 10 dip gives
	 * 15.5, which becomes 15.
	 */
	public int dip2px(float dipValue) { 
        final float scale = this.getResources().getDisplayMetrics().density; 

        return (int) (dipValue * scale + 0.5f); 
	}
	
	/**
	 * Inverse of dip2px with the same rounding; at density 2.0, 25 px gives 13.0, which becomes
	 * 13.
	 */
	public int px2dip(float pxValue) { 
        final float scale = this.getResources().getDisplayMetrics().density; 
        return (int) (pxValue / scale + 0.5f); 
	}
	
    /**
     * Sends command type "CR" for the selected device, with its model as a string. The reply comes
     * back with id 101 and is shown as a toast only if it is an error code.
     */
    private void sendCommand() {
    	
    	WebService ws = new WebService(this,101,true, "SendCommandByAPP");
        HashMap<String, Object> property = new HashMap<String, Object>();
        property.put("SN","");
        property.put("DeviceID", AppData.GetInstance(this).getSelectedDevice());
        property.put("CommandType", "CR");
        property.put("Model",String.valueOf(model));
        property.put("Paramter","");
                
        ws.addWebServiceListener(this);
        ws.SyncGet(property);
    }
	
}
