/*
 * Declares an option item that exposes only a display label.
 */
package com.zalvono.vfstore.interfaces;

public interface IPSOptionItem {
	public String getLabel();
}
