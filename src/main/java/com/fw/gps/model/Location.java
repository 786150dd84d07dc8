package com.fw.gps.model;

/**
 * A device's last position as the tracking reply gives it.
 */
public class Location {
	public int deviceid;
	public String name;
	public String time;
	public double lat;
	public double lng;
	public String course;
	public double speed;
	public boolean isStop;
	public int isGPS;
	public int intStatus;
	public String strStatus;
}
