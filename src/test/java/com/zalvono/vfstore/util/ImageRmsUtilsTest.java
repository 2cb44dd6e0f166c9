package com.zalvono.vfstore.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Before;
import org.junit.Test;

public class ImageRmsUtilsTest {

	@Before
	public void emptyStores() {
		MidpTestSupport.install();
	}

	@Test
	public void savedImageIsLoadedFromANewInstance() {
		byte[] png = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		ImageRmsUtils cache = new ImageRmsUtils("imgcacheV2");
		cache.savePngImage("k1", png, 40, 30, 3600);
		cache.close();

		ImageRmsUtils.RmsCachedImage image = new ImageRmsUtils("imgcacheV2").loadPngFromRMS("k1");
		assertEquals(40, image.w);
		assertEquals(30, image.h);
		assertArrayEquals(png, image.data);
	}

	@Test
	public void expiredImageIsNotReturned() {
		ImageRmsUtils cache = new ImageRmsUtils("imgcacheV2");
		cache.savePngImage("k2", new byte[] { 1 }, 1, 1, -1);
		assertNull(cache.loadPngFromRMS("k2"));
	}
}
