package com.garvavia.educa.view.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zenvabex.untils.DisplayUtils;
import com.zenvabex.untils.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player's sizing rule and the stream token's MD5, which no screen test reaches. */
@RunWith(RobolectricTestRunner.class)
public class PlayerUtilsTest {

	@Test
	public void fitKeepsTheWholeFrameAndFillCoversTheScreen() {
		assertArrayEquals(new int[] { 1280, 720 }, DisplayUtils.calProperSize(1, 1280, 752, 640, 360, null));
		assertArrayEquals(new int[] { 1337, 752 }, DisplayUtils.calProperSize(2, 1280, 752, 640, 360, null));
		assertArrayEquals(new int[] { 1280, 752 }, DisplayUtils.calProperSize(1, 1280, 752, 0, 0, null));
	}

	@Test
	public void md5IsThirtyTwoHexDigits() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5().getMD5ofStr("abc"));
	}
}
