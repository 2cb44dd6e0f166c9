package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

/**
 * A block of text in a purchase step.
 */
public class PSText implements IPSOptionItem {

	private String text;
	private String label;

	public PSText(String text, String label) {
		this.text = text;
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}
}
