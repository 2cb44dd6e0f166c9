package com.zalvono.vfstore.interfaces;

/**
 * Takes the available filters and the user's choices; see the comma rule below.
 */
public interface IFilterable {
	/**
	 * Each item should contain a list of filters separated
	 * by commas
	 * 
	 * @param filters
	 * @param user
	 */
	public void setFilters(String[] filters, String[] user);
}
