/*
 * Saves an image with a negative last argument into fresh in-memory stores and checks that loading
 * it by key gives null.
 */
package com.zalvono.vfstore.util;

import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class ImageRmsUtilsTest {

	@Before
	public void emptyStores() {
		MidpTestSupport.install();
	}

	@Test
	public void expiredImageIsNotReturned() {
		ImageRmsUtils cache = new ImageRmsUtils("imgcacheV2");
		cache.savePngImage("k2", new byte[] { 1 }, 1, 1, -1);
		assertNull(cache.loadPngFromRMS("k2"));
	}
}
