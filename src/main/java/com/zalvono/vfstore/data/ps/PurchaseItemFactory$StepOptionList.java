package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

/**
 * The options of one purchase step and whether it is the last step.
 */
public class PurchaseItemFactory$StepOptionList {

	private IPSOptionItem[] options;
	private boolean lastStep;

	PurchaseItemFactory$StepOptionList(IPSOptionItem[] options, boolean lastStep) {
		this.options = options;
		this.lastStep = lastStep;
	}

	/**
	 * Null when the step has no options.
	 */
	public IPSOptionItem[] getOptItem() {
		return options;
	}

	public IPSOptionItem getOptItem(int index) {
		return options[index];
	}

	public boolean getLastStep() {
		return lastStep;
	}
}
