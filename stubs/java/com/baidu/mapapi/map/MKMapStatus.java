package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 */
public class MKMapStatus {
}
