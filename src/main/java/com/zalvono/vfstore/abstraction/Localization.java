package com.zalvono.vfstore.abstraction;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * User-visible texts by key, and date formatting. The table is chosen once from the device locale
 * (microedition.locale); English is the only table and the fallback for every other locale.
 */
public class Localization {

	private static final String[] ENGLISH = {
		"ABOUT_CONTENT", "About this content",
		"ACCEPT", "Accept",
		"ADD_RATING", "Add rating",
		"ADD_REVIEW", "Add review",
		"AGREEMENT", "By downloading you agree to the terms and conditions.",
		"ALL_REVIEWS", "All reviews",
		"APPS", "Apps",
		"APP_NAME", "Shop",
		"BACK", "Back",
		"BUY_NOW", "Buy now",
		"CANCEL", "Cancel",
		"CATEGORIES", "Categories",
		"CONN_SS", "Connecting to the shop...",
		"DATE", "Date",
		"DOWNLOAD", "Download",
		"ENTER_PASSWORD", "Enter password",
		"ENTER_USERNAME", "Enter user name",
		"EXIT", "Exit",
		"FILTER_FREE", "Free",
		"FILTER_MOST_DOWN", "Most downloaded",
		"FILTER_RECC", "Recommended",
		"FILTER_RECENT", "Recent",
		"FILTER_TOP_RATED", "Top rated",
		"FREE", "Free",
		"FROM", "From",
		"GET", "Get",
		"GET_IT", "Get it",
		"INSET_REPORT_PROB", "Describe the problem",
		"INS_PIN_CODE", "Enter PIN",
		"INS_USERNAME", "Enter your name",
		"LOADING", "Loading...",
		"LOGIN", "Log in",
		"MANDATORY_UPDATE_TEXT", "A new version of the shop is required. Please update to continue.",
		"MORE", "More",
		"MORE_RECOMM", "More recommended",
		"NAME", "Name",
		"NETWORK_ERROR", "Network error",
		"NETWORK_ERROR_TEXT", "Could not connect to the shop. Please try again later.",
		"NEXT", "Next",
		"N_A", "n/a",
		"OK", "OK",
		"OPTIONAL_UPDATE_TEXT", "A new version of the shop is available. Update now?",
		"PREVIOUS", "Previous",
		"PROCEED", "Proceed",
		"RATE_REVIEW", "Rate and review",
		"RATING", "Rating",
		"REDOWNLOAD", "Download again",
		"REPORT_PROBLEM", "Report a problem",
		"REPORT_PROBLEM_CONFIRM", "Report a problem",
		"REPORT_PROBLEM_DESC", "Tell us what is wrong with this item.",
		"REVIEW", "Review",
		"REVIEWS", "Reviews",
		"SEARCH", "Search",
		"SEARCH_ALL_SHOPS", "Search all shops",
		"SEARCH_MIN", "Search",
		"SEND_REPORT_ERROR_1", "Please enter your name and a description.",
		"SEND_REPORT_OK", "Thank you. Your report has been sent.",
		"SEND_REVIEW_ERROR_3", "Please enter your name and a review.",
		"SHOP", "Shop",
		"SORT", "Sort",
		"SUBMIT", "Submit",
		"TERMS_COND", "Terms and conditions",
		"TITLE_RESTRICT", "Restricted content",
		"TOP10_SHOP", "Top 10",
		"TO_SHOP", "Go to shop",
		"TRIAL_AVAILABLE", "Trial available",
		"UPDATE_AVAILABLE", "Update available",
		"USERNAME", "User name",
		"WELCOME_TITLE", "Welcome to the Shop",
		"WELCOME_TEXT", "Find games and apps for your phone.",
		"WRITE_REVIEW", "Write a review",
		"YOUR_PASSWORD", "Your password",
		"YOUR_USERNAME", "Your user name"
	};

	private static Hashtable texts = null;

	/**
	 * Loads the table for the device locale (microedition.locale). English is the only table, so
	 * every locale gets it.
	 */
	public static void initLocalizationSupport() {
		String[] table = ENGLISH;
		texts = new Hashtable(table.length / 2);
		for (int i = 0; i + 1 < table.length; i += 2)
			texts.put(table[i], table[i + 1]);
	}

	/**
	 * Text for the key; an unknown key is returned as it is.
	 */
	public static String getL(String key) {
		String text = (String) texts.get(key);
		return (text != null) ? text : key;
	}

	/**
	 * Formats a time in milliseconds since 1 January 1970 as a day in the device's time zone,
	 * "dd/mm/yyyy". A negative time (absent) gives "".
	 */
	public static String getD(long date) {
		if (date < 0)
			return "";
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int month = cal.get(Calendar.MONTH) + 1;
		StringBuffer sb = new StringBuffer(10);
		if (day < 10)
			sb.append('0');
		sb.append(day).append('/');
		if (month < 10)
			sb.append('0');
		sb.append(month).append('/').append(cal.get(Calendar.YEAR));
		return sb.toString();
	}
}
