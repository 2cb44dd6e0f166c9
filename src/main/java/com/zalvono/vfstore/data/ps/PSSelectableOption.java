package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

/**
 * A purchase-step choice. The label may be "local:KEY" for a localized text; the link is the
 * next step ("purchase:..." or "download:...") or an http URL.
 */
public class PSSelectableOption implements IPSOptionItem {

	private String label;
	private String link;

	public PSSelectableOption(String label, String link) {
		this.label = label;
		this.link = link;
	}

	public String getLabel() {
		return label;
	}

	public String getLink() {
		return link;
	}
}
