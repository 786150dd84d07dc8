package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 * The user's position as the my-location overlay shows it.
 */
public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
