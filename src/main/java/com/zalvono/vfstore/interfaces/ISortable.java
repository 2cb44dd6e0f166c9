/*
 * Declares sorting by a sort type given as a string.
 */
package com.zalvono.vfstore.interfaces;

public interface ISortable {
	public void sortBy(String sortType);

}
