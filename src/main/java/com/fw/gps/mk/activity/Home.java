/*
 * Builds a home screen: a grid of feature buttons spread over one or two ViewFlipper pages, a
 * title that shows the selected device's status, an alarm bar, and a rotating advertising banner.
 * onCreate starts the alert service and requests the banner list with request id 200. onResume
 * works out the device model, rebuilds the grid through initView and starts two looping threads,
 * which onPause interrupts. The threads send empty messages to gethandler and adhandler, which
 * send the status request and swap the banner image. Replies from both requests arrive in
 * onWebServiceReceive and are told apart by their id.
 */
package com.fw.gps.mk.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fw.gps.mk.R;
import com.fw.gps.model.HomeItem;
import com.fw.gps.model.Location;
import com.fw.gps.util.AppData;
import com.fw.gps.util.Application;
import com.fw.gps.util.WebService;
import com.fw.gps.util.WebService.WebServiceListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity implements WebServiceListener,OnGestureListener{
	/**
	 * Holds the left page and, when there are more than nine grid items, the right page as well.
	 */
	private ViewFlipper flipper;
	/**
	 * Cleared and refilled on each initView, then padded to a multiple of three.
	 */
	private List<HomeItem> listHome;
	
	/**
	 * Both threads are created anew on each onResume and interrupted in onPause.
	 */
	private Thread getThread = null;
	private Thread adThread = null;
	
	/**
	 * Decides whether the voice intercom entry is shown; only 155 adds it.
	 */
	private int model;
	
	/**
	 * Inflated once in onCreate; initView empties their tables and fills them again.
	 */
	LinearLayout left;
	LinearLayout right;
	
	TextView textView_Title;
	LinearLayout linearlayout_alarm;
	TextView textView_alarm;
	LinearLayout linearlayout_ad;
	
	/**
	 * Minimum horizontal distance in pixels between the down and up points before a fling changes
	 * page.
	 */
	private static final int FLING_MIN_DISTANCE = 100;
	private GestureDetector detector;
	
	/**
	 * Set in the web-service callback and polled by the ad thread; volatile so that thread sees
	 * the new array.
	 */
	private volatile JSONArray ADList;
	/**
	 * Cache of decoded banners, index-aligned with ADList and filled lazily by the ad thread.
	 */
	private BitmapDrawable[] adPhotos;
	/**
	 * Advanced by the ad thread and read by adhandler and the banner click listener. It starts at
	 * 0 and is advanced before the first display, so with three ads the order is 1, 2, 0, 1…; with
	 * one ad it stays 0.
	 */
	private int adIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home);
        
        // The activity is its own gesture listener; onTouchEvent forwards every touch here so
        // onFling can flip pages.
        detector = new GestureDetector(this);
        
        textView_Title = (TextView)findViewById(R.id.textView_Title);
        
        linearlayout_alarm = (LinearLayout)findViewById(R.id.linearlayout_alarm);
        // Hidden until a status reply carries non-empty warning text.
        linearlayout_alarm.setVisibility(View.GONE);
        textView_alarm = (TextView)findViewById(R.id.textView_alarm);
        linearlayout_alarm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent _intent = new Intent();
				_intent.setClass(Home.this, DeviceMessage.class);
				startActivity(_intent);
			}
		});
        
        linearlayout_ad = (LinearLayout)this.findViewById(R.id.linearlayout_ad);
        // Hidden until adhandler shows the first downloaded banner.
        linearlayout_ad.setVisibility(View.GONE);
        linearlayout_ad.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try
				{
					// Opens the link of whichever ad adIndex currently points at. A JSON error is
					// printed and nothing is opened.
					String url = ((JSONObject)ADList.get(adIndex)).get("url").toString();
					
					Intent intent = new Intent();
					intent.setData(Uri.parse(url));//Url 就是你要打开的网址
					intent.setAction(Intent.ACTION_VIEW);
					startActivity(intent); //启动浏览器
				}
				catch(JSONException ex){ex.printStackTrace();}
			}
		});
        
        flipper = (ViewFlipper)this.findViewById(R.id.viewFlipper);
        
        // Inflated without a parent because initView adds them to the flipper itself.
        left = (LinearLayout)getLayoutInflater().inflate(R.layout.home_left, null);
        right = (LinearLayout)getLayoutInflater().inflate(R.layout.home_right, null);
        
        listHome = new LinkedList<HomeItem>();
        
        // The alert service is stopped again in the logout and exit dialogs below.
        Intent sIntent = new Intent(AppData.Alert_Service);  
        sIntent.setPackage(getPackageName());  
        startService(sIntent);
        
        // Id 200 is how onWebServiceReceive recognises the banner reply; the request has no
        // parameters.
        WebService ws = new WebService(this,200,null,"GetHomeImg");
		HashMap<String, Object> property = new HashMap<String, Object>();
		ws.addWebServiceListener(this);
		ws.SyncGet(property);
	}
	
	/**
	 * Converts dp to pixels, rounding to nearest: 60 dp at density 1.5 gives 60*1.5+0.5 = 90.5,
	 * cast to 90.
	 */
	public static int dip2px(Context context, float dipValue) { 
        final float scale = context.getResources().getDisplayMetrics().density; 
        return (int) (dipValue * scale + 0.5f); 
	}

	/**
	 * Items appear in the grid in the order they are added.
	 */
	private void AddList(int icon,int title,OnClickListener listener)
	{
		HomeItem item = new HomeItem();
		item.icon = icon;
		item.title = title;
		item.listener = listener;
		listHome.add(item);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// Only the name at first; the status text is appended when the first poll reply arrives.
    	textView_Title.setText(AppData.GetInstance(this).getSelectedDeviceName());

    	// For login type 0 the model is looked up in the cached device list by the selected id. If
    	// no entry matches, model keeps its earlier value, which is 0 on the first resume. Other
    	// login types read the model stored in AppData.
    	if(AppData.GetInstance(this).getLoginType()==0)
    	{
    		for(int i=0;i<Application.GetDeviceListArray().length();i++)
    		{
    			try
    			{
    				JSONObject item = Application.GetDeviceListArray().getJSONObject(i);
    				if(AppData.GetInstance(this).getSelectedDevice()==item.getInt("id"))
    				{
    					model = item.getInt("model");
    					break;
    				}
    			}catch(JSONException ex){ex.printStackTrace();}
    		}
    	}
    	else
    	{
    		model = AppData.GetInstance(this).getSelectedDeviceModel();
    	}
    	
    	// Must run after model is set, because the voice entry depends on it.
    	initView();
    	
    	// Polls immediately and then every 10 seconds, but only while a device id above 0 is
    	// selected. The interrupt from onPause ends the loop through the InterruptedException
    	// thrown by sleep.
    	getThread = new Thread(new Runnable() 
		{
			public void run() 
			{
				try
				{
					while(true)
					{
						if(AppData.GetInstance(Home.this).getSelectedDevice()>0){
							gethandler.sendEmptyMessage(0);
						}
						Thread.sleep(10000);
					}
				}
				catch(InterruptedException e){ e.printStackTrace(); }
			}
		});
		getThread.start();
		
		// Downloads each banner on this thread the first time its index comes up, then signals
		// adhandler and waits 15 seconds. A failed download leaves the entry null, so it is tried
		// again the next time that index comes round. While no list has arrived, it checks once a
		// second.
		adThread = new Thread(new Runnable()
		{
			public void run() 
			{
				try
				{
					while(true)
					{
						if(ADList!=null&&ADList.length()>0){
							adIndex = (adIndex+1)%ADList.length();
							if(adPhotos[adIndex]==null)
							{
								try{adPhotos[adIndex] = getcontentPic(((JSONObject)ADList.get(adIndex)).get("img").toString());}
								catch(JSONException ex){ex.printStackTrace();}
							}
							adhandler.sendEmptyMessage(0);
							Thread.sleep(15000);
						}
						else
						{
							Thread.sleep(1000);
						}
					}
				} 
				catch (InterruptedException e) { e.printStackTrace(); }
			}
		});
		adThread.start();
    }
    
    private void initView()
    {
    	// Clearing first keeps repeated resumes from duplicating entries.
    	listHome.clear();
    	
    	AddList(R.drawable.tracking,R.string.Tracking,new OnClickListener() 
    	{
			@Override
			public void onClick(View arg0) 
			{
				Intent _intent = new Intent();
				
				// Map type 1 selects the DeviceTrackingG screen; every other value selects
				// DeviceTracking.
				if(AppData.GetInstance(Home.this).getMapType()==1)
    			{
					_intent.setClass(Home.this, DeviceTrackingG.class);
    			}
    			else
				{
    				_intent.setClass(Home.this, DeviceTracking.class);
				}
				
				startActivity(_intent);
			}
    		
    	});

    	if(model==155)
    	{
    		AddList(R.drawable.voice,R.string.voice_intercom,new OnClickListener() 
        	{
    			@Override
    			public void onClick(View arg0) 
    			{
    				Intent _intent = new Intent();
    				_intent.setClass(Home.this, VoiceComm.class);
    				
    				startActivity(_intent);
    			}
        		
        	});
    	}

    	AddList(R.drawable.history,R.string.History,new OnClickListener() 
    	{
			@Override
			public void onClick(View arg0) 
			{
				Intent _intent = new Intent();
				_intent.setClass(Home.this, DeviceHistory.class);
				
				startActivity(_intent);
			}
		});
    	

    	AddList(R.drawable.electronic,R.string.Electronic,new OnClickListener() 
    	{
			@Override
			public void onClick(View arg0) 
			{
				Intent _intent = new Intent();
				_intent.setClass(Home.this, DeviceZone.class);
				
				startActivity(_intent);
			}
		}); 
    	
    	AddList(R.drawable.message,R.string.DeviceMessage,new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent _intent = new Intent();
				_intent.setClass(Home.this, DeviceMessage.class);
				
				startActivity(_intent);
			}
		});
    	
    	AddList(R.drawable.alarm,R.string.AlarmSetting,new OnClickListener() 
    	{
			@Override
			public void onClick(View arg0) 
			{
				Intent _intent = new Intent();
				_intent.setClass(Home.this, AlarmSet.class);
				
				startActivity(_intent);
			}
		});
    	
    	// Offline map and navigation entries are added only when the map type is not 1.
    	if(AppData.GetInstance(this).getMapType()!=1)
    	{
    		AddList(R.drawable.offlinemap,R.string.offlinemap,new OnClickListener() 
    		{
    			@Override
    			public void onClick(View arg0) 
    			{
    				Intent _intent = new Intent();
    				_intent.setClass(Home.this, OfflineMap.class);
    				
    				startActivity(_intent);
    			}
    		});
    	}
    	
    	AddList(R.drawable.command,R.string.Command,new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent _intent = new Intent();
				_intent.setClass(Home.this, Setting.class);
				
				startActivity(_intent);
			}
		});
    	
    	AddList(R.drawable.logout,R.string.logout,new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);  
		        builder.setMessage(R.string.sure_to_logout);
		        builder.setTitle(R.string.notice);   
		        builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
		            @Override  
		            public void onClick(DialogInterface dialog, int which) {
		            	// Logout stops the alert service, opens Login and finishes this screen, so
		            	// back does not return here.
		            	Intent sIntent = new Intent(AppData.Alert_Service);
		            	sIntent.setPackage(getPackageName());
	                    stopService(sIntent);
	                    
		            	Intent _intent = new Intent();
		                _intent.setClass(Home.this, Login.class);
		                
	                    startActivity(_intent);
		                finish();
		            }
		        });
		        builder.setNegativeButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        });
		        builder.create().show();
		    }
		});
    	
    	
    	if(AppData.GetInstance(this).getMapType()!=1){
    		AddList(R.drawable.navi,R.string.Navigation,new OnClickListener() 
    		{
    			@Override
    			public void onClick(View arg0) 
    			{
    				Intent _intent = new Intent();
    				_intent.setClass(Home.this, Navigation.class);
    				
    				startActivity(_intent);
    			}
    		});
    	}
    	
    	// pad with empty cells so every row holds three items
    	while(listHome.size()%3!=0){
    		listHome.add(new HomeItem());
    	}
    	
    	// tr starts null, but i = 0 satisfies i%3==0, so a row always exists before the first cell
    	// is added.
    	TableRow tr=null;
        TableLayout tablelayout = (TableLayout)left.findViewById(R.id.home_tableLayout_left);
    	tablelayout.removeAllViews();
    	((TableLayout)right.findViewById(R.id.home_tableLayout_right)).removeAllViews();
    	
    	// Emptying the flipper and both tables avoids stacking pages and rows on every resume.
    	flipper.removeAllViews();
    	flipper.addView(left);
    	// Seven entries are always added, plus up to three optional ones. Seven pads to nine and
    	// fits on one page; ten pads to twelve, so a right page with one row is added.
    	if(listHome.size()>9)
    		flipper.addView(right);
    	
    	for(int i=0;i<listHome.size();i++)
    	{
    		// Items from index 9 onward go into the right page's table.
    		if(i==9){
    			tablelayout = (TableLayout)right.findViewById(R.id.home_tableLayout_right);
    		}
    		
    		if(i%3==0)
    		{
	    		tr = new TableRow(this);
    	    	TableLayout.LayoutParams trParams = new TableLayout.LayoutParams(
    					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    	    	trParams.weight = 1;
    	    	// Every row except the first on each page (i = 0 and i = 9) gets a 10 dp top
    	    	// margin.
    	    	if(i/3>0&&i!=9)
    	    		trParams.setMargins(0, dip2px(this,10), 0, 0);
    	    	tr.setLayoutParams(trParams);
    	    	tablelayout.addView(tr);
    		}
    		
    		LinearLayout ll = new LinearLayout(this);
    		ll.setOrientation(LinearLayout.VERTICAL);
    		TableRow.LayoutParams llParams = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    		llParams.weight = 1;
    		ll.setLayoutParams(llParams);
    		

    		// A title of 0 marks a padding cell. It still gets an empty label of the same size, so
    		// the weighted columns stay aligned.
    		if(listHome.get(i).title!=0)
    		{
    			Button icon = new Button(this);
        		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dip2px(this,60),dip2px(this,60));
        		iconParams.gravity = Gravity.CENTER_HORIZONTAL;
        		icon.setLayoutParams(iconParams);
        		icon.setBackgroundResource(listHome.get(i).icon);
        		// The icon and the label share one listener, so tapping either opens the same
        		// screen.
        		icon.setOnClickListener(listHome.get(i).listener);
        		ll.addView(icon);
        		
        		TextView title = new TextView(this);
        		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dip2px(this,70),dip2px(this,20));
        		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        		titleParams.setMargins(0, dip2px(this,5), 0, 0);
        		title.setLayoutParams(titleParams);
        		title.setGravity(Gravity.CENTER_HORIZONTAL);
        		title.setTextColor(Color.BLACK);
        		title.setText(listHome.get(i).title);
        		title.setOnClickListener(listHome.get(i).listener);
        		ll.addView(title);
    		}
    		else{
    			TextView title = new TextView(this);
        		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(dip2px(this,70),dip2px(this,20));
        		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        		titleParams.setMargins(0, dip2px(this,5), 0, 0);
        		title.setLayoutParams(titleParams);
        		title.setGravity(Gravity.CENTER_HORIZONTAL);
        		
        		ll.addView(title);
    		}
    		
    		tr.addView(ll);
    	}
    }
    
    @Override
    protected void onPause() {
    	// An interrupt that arrives while a thread is not sleeping stays flagged, so its next
    	// sleep throws and the loop ends.
    	super.onPause();
    	if(getThread!=null)
    		getThread.interrupt();
    	
    	if(adThread!=null)
    		adThread.interrupt();
    }

    /**
     * Handles both the banner list (id 200) and status polls (id 0 from gethandler). Any JSON
     * error, including a missing key, is printed and leaves the rest of the screen unchanged.
     */
    public void onWebServiceReceive(String method,int id,String result) {
		try
		{
			JSONObject jsonObject = new JSONObject(result);
			
			if(id==200)
			{
				// All entries in adPhotos start as null, and the ad thread fills them one by one.
				// adPhotos is made first: the ad thread reads it as soon as it sees ADList set.
				JSONArray photos = jsonObject.getJSONArray("photos");
    			adPhotos = new BitmapDrawable[photos.length()];
				ADList = photos;
			}
			else
			{
				// Only state 0 is acted on; other states leave the title and alarm bar as they
				// were.
				int state = jsonObject.getInt("state");
				
				if(state==0)
				{
					Location pt = new Location();
					
					int intStatus;
					String strTemp = "" ,strStatus = "";
					
					String deviceStatus = "";
					
					// Status is either a plain number or "number-text". For example, "1-30min"
					// gives code 1 and suffix "30min", so the title becomes the name, the movement
					// string and "30min". Without a dash the suffix stays empty.
					if (jsonObject.getString("status").indexOf("-") >= 0) {
						strTemp = jsonObject.getString("status");
						String[] strTemps = strTemp.split("-");
						intStatus = Integer.parseInt(strTemps[0]);
						if (strTemps.length > 1) {
							strStatus = strTemps[1];
						}
					} else {
						intStatus = jsonObject.getInt("status");
					}
					
					// Codes outside 0–4 leave deviceStatus empty, so the title shows only the name
					// and a trailing space.
					switch (intStatus) {
					case 0:
						deviceStatus += getResources().getString(R.string.notenabled) + " "
							+ strStatus;
						break;
					case 1:
						deviceStatus += getResources()
							.getString(R.string.movement)
							+ " " + strStatus;
						break;
					case 2:
						deviceStatus += getResources()
							.getString(R.string.stationary)
							+ " " + strStatus;
						break;
					case 3:
						deviceStatus += getResources()
							.getString(R.string.offline)
							+ " " + strStatus;
						break;
					case 4:
						deviceStatus += getResources()
							.getString(R.string.arrears)
							+ " " + strStatus;
						break;
					}
					
					textView_Title.setText(AppData.GetInstance(this).getSelectedDeviceName()
							+" "+deviceStatus);
					
					// The bar shows the warning time followed by its text, and hides again once a
					// reply has no warning.
					if(jsonObject.getString("warnTxt")!=null&&jsonObject.getString("warnTxt").length()>0){
						linearlayout_alarm.setVisibility(View.VISIBLE);
						textView_alarm.setText(jsonObject.getString("warnTime")+" "+jsonObject.getString("warnTxt"));
					}
					else{
						linearlayout_alarm.setVisibility(View.GONE);
					}
				}
			}
		}catch(JSONException ex){ex.printStackTrace();}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {  
            dialog();
        }  
        return true;  
    }  
	
    /**
     * Confirming stops the alert service and kills the whole process instead of only finishing
     * this activity.
     */
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setMessage(R.string.sure_to_exit);
        builder.setTitle(R.string.notice);   
        builder.setPositiveButton(R.string.confirm, new android.content.DialogInterface.OnClickListener() {
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();
                
                Intent sIntent = new Intent(AppData.Alert_Service);
                sIntent.setPackage(getPackageName());
                stopService(sIntent);

                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });  
        builder.setNegativeButton(R.string.cancel, new  android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });  
        builder.create().show();  
    }
    
    /**
     * Shows the cached banner at the current adIndex. Exceptions are caught and printed, so a bad
     * index or a missing view does not crash the screen.
     */
    private Handler adhandler = new Handler()
    {
    	public void handleMessage(Message msg) 
    	{
			try 
			{
				super.handleMessage(msg);
				linearlayout_ad.setBackgroundDrawable(adPhotos[adIndex]);
				linearlayout_ad.setVisibility(View.VISIBLE);
			}
			catch (Exception e) {e.printStackTrace();}
		}
    };
    
    /**
     * Builds a GetDeviceStatus request with id 0 from the selected device, time zone, alarm filter
     * and the locale's language code. Its reply comes back to onWebServiceReceive through the
     * listener.
     */
    private Handler gethandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			try 
			{
				super.handleMessage(msg);
				
				WebService ws = new WebService(Home.this,0,null,
						"GetDeviceStatus");
				HashMap<String, Object> property = new HashMap<String, Object>();
				property.put("DeviceID",AppData.GetInstance(Home.this).getSelectedDevice());
				property.put("TimeZones",AppData.GetInstance(Home.this).getTimeZone());
				property.put("FilterWarn",AppData.GetInstance(Home.this).getAlarmSet());
				property.put("Language", getResources().getConfiguration().locale.getLanguage());
				ws.addWebServiceListener(Home.this);
				ws.SyncGet(property);
			}
			catch (Exception e) {e.printStackTrace();}
		}
	};
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		boolean result = false;
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE ) {
			flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			flipper.showNext();
			result = true;  
        } else if (e1.getX() - e2.getX() < -FLING_MIN_DISTANCE) {
        	flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			flipper.showPrevious();
        	result = true;
        }   
		return result;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}
	
	/**
	 * Blocking download, called from the ad thread in this class. It decodes the HTTP response
	 * stream into a drawable and returns null on any failure. A malformed URL leaves imgUrl null,
	 * so the openConnection call fails inside the general catch and null is returned.
	 */
	public static BitmapDrawable getcontentPic(String imageUri) {
		BitmapDrawable drawable = null;
		Log.i("getcontentPic",imageUri);
		URL imgUrl = null;
		try {
			imgUrl = new URL(imageUri);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		HttpURLConnection hp = null;
		try {
			hp = (HttpURLConnection) imgUrl.openConnection();
			InputStream in = hp.getInputStream();
			drawable = new BitmapDrawable(in);
			in.close();
			
		} catch (Exception e) {
		} finally {
			// Disconnects whether or not decoding succeeded; the stream is closed only on success.
			if (hp != null)
				hp.disconnect();
		}
		return drawable;
	}
}
