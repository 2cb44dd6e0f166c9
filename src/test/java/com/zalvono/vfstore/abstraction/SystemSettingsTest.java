/*
 * Checks that the first-start flag and the user name that SystemSettings writes are read back by a
 * second instance. MidpTestSupport is installed before the first instance is made.
 */
package com.zalvono.vfstore.abstraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvono.vfstore.util.MidpTestSupport;

import org.junit.Test;

public class SystemSettingsTest {

	@Test
	public void firstStartAndUserNameAreKeptAcrossRuns() {
		MidpTestSupport.install();
		SystemSettings first = new SystemSettings(new MidpTestSupport.TestMIDlet());
		// With nothing stored yet, the settings report a first start and no user name.
		assertTrue(first.isFirststart());
		assertNull(first.getNowplusUsername());
		first.setFirstStarted();
		first.setNowplusUsername("alice");
		// Setting the name twice keeps only the last value.
		first.setNowplusUsername("bob");

		// The new instance reads what the first one wrote.
		SystemSettings next = new SystemSettings(new MidpTestSupport.TestMIDlet());
		assertFalse(next.isFirststart());
		assertEquals("bob", next.getNowplusUsername());
	}
}
