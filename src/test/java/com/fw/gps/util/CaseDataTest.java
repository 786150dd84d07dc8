/*
 * Tests two static lookups in CaseData: a course in degrees mapped to a direction string, and a
 * course with a status code mapped to a coloured car icon.
 */
package com.fw.gps.util;

import static org.junit.Assert.assertEquals;

import com.fw.gps.mk.R;

import org.junit.Test;

public class CaseDataTest {
	@Test
	public void sectorsTurnHalfwayBetweenDirections() {
		// Each direction covers a 45-degree sector centred on it, so the boundary falls at 22.5:
		// 22 is north, 23 is northeast, and 338 wraps back to north.
		assertEquals(R.string.north, CaseData.returnCourse(0));
		assertEquals(R.string.north, CaseData.returnCourse(22));
		assertEquals(R.string.northeast, CaseData.returnCourse(23));
		assertEquals(R.string.west, CaseData.returnCourse(270));
		assertEquals(R.string.northwest, CaseData.returnCourse(337));
		assertEquals(R.string.north, CaseData.returnCourse(338));
	}

	@Test
	public void iconColourFollowsStatus() {
		// Status 1 gives green, 2 blue, and 3 and 0 grey; 350 degrees falls in the north sector.
		assertEquals(R.drawable.car_green_east, CaseData.returnIconInt(90, 1));
		assertEquals(R.drawable.car_blue_east, CaseData.returnIconInt(90, 2));
		assertEquals(R.drawable.car_grey_east, CaseData.returnIconInt(90, 3));
		assertEquals(R.drawable.car_grey_north, CaseData.returnIconInt(350, 0));
	}
}
