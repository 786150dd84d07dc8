package com.fw.gps.util;

import com.fw.gps.mk.R;

/**
 * Maps a device's course in degrees to one of eight compass sectors, 45 degrees wide and centred
 * on north, northeast, east and so on, and gives the sector's name and car icon.
 */
public class CaseData {
	private static final int[] COURSES = { R.string.north, R.string.northeast, R.string.east,
			R.string.southeast, R.string.south, R.string.southwest, R.string.west, R.string.northwest };
	private static final int[] MOVING = { R.drawable.car_green_north, R.drawable.car_green_northeast,
			R.drawable.car_green_east, R.drawable.car_green_southeast, R.drawable.car_green_south,
			R.drawable.car_green_southwest, R.drawable.car_green_west, R.drawable.car_green_northwest };
	private static final int[] STATIONARY = { R.drawable.car_blue_north, R.drawable.car_blue_northeast,
			R.drawable.car_blue_east, R.drawable.car_blue_southeast, R.drawable.car_blue_south,
			R.drawable.car_blue_southwest, R.drawable.car_blue_west, R.drawable.car_blue_northwest };
	private static final int[] OTHER = { R.drawable.car_grey_north, R.drawable.car_grey_northeast,
			R.drawable.car_grey_east, R.drawable.car_grey_southeast, R.drawable.car_grey_south,
			R.drawable.car_grey_southwest, R.drawable.car_grey_west, R.drawable.car_grey_northwest };

	private static int sector(int course) {
		return (course + 22) / 45 % 8;
	}

	/** The string id of the course's compass direction. */
	public static int returnCourse(int course) {
		return COURSES[sector(course)];
	}

	/** The car icon pointing the course's way: green moving (1), blue stationary (2), grey otherwise. */
	public static int returnIconInt(int course, int status) {
		int[] icons = status == 1 ? MOVING : status == 2 ? STATIONARY : OTHER;
		return icons[sector(course)];
	}
}
