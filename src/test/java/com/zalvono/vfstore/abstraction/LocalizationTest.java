/*
 * Loads the localization support once for the class, then checks text lookup by key and date
 * formatting from milliseconds.
 */
package com.zalvono.vfstore.abstraction;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

public class LocalizationTest {

	@BeforeClass
	public static void init() {
		Localization.initLocalizationSupport();
	}

	@Test
	public void unknownKeyIsReturnedAsItIs() {
		// A key with no entry comes back unchanged, while CANCEL maps to "Cancel".
		assertEquals("NO_SUCH_KEY", Localization.getL("NO_SUCH_KEY"));
		assertEquals("Cancel", Localization.getL("CANCEL"));
	}

	@Test
	public void dateIsDayMonthYearFromMilliseconds() {
		Calendar cal = Calendar.getInstance();
		cal.set(2011, Calendar.MARCH, 5, 12, 0, 0);
		// Day and month are padded to two digits; the time of noon keeps the date twelve hours
		// from either edge of the day.
		assertEquals("05/03/2011", Localization.getD(cal.getTime().getTime()));
		assertEquals("", Localization.getD(-1));
	}
}
