package com.fw.gps.model;

import android.view.View;

/**
 * One cell of the Home grid: its icon, its title and what a tap on either does. A title of 0 marks
 * a padding cell.
 */
public class HomeItem {
	public int icon;
	public int title;
	public View.OnClickListener listener;
}
