/*
 * Holds the label and URL of a purchase-step option that opens a link; PurchaseItemFactory builds
 * one from each "link" entry.
 */
package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

/**
 * A purchase-step button that opens a URL.
 */
public class PSExternalLink implements IPSOptionItem {

	private String label;
	private String link;

	public PSExternalLink(String label, String link) {
		this.label = label;
		this.link = link;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * When built by PurchaseItemFactory this is "" if the reply has no link string.
	 */
	public String getLink() {
		return link;
	}
}
