package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map and location SDK, which cannot be had here: only the members that the
 * project calls.
 */
public interface MKGeneralListener {
}
