package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

/**
 * A purchase-step text box: text is its caption, label the initial box text, and the entry goes
 * back in the next step under the input key.
 */
public class PSInputField implements IPSOptionItem {

	private String text;
	private String label;
	private String inputKey;

	public PSInputField(String text, String label, String inputKey) {
		this.text = text;
		this.label = label;
		this.inputKey = inputKey;
	}

	public String getText() {
		return text;
	}

	public String getLabel() {
		return label;
	}

	public String getInputKey() {
		return inputKey;
	}
}
