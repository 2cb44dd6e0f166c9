package com.zalvono.vfstore.data.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds the options of one purchase step from a superstore/purchasestep reply:
 * {response: {laststep: Boolean, optionlist: [{type, text, label, link, inputkey}]}} with type
 * "text", "option", "link" or "inputfield". Entries of another type or shape are skipped.
 */
public class PurchaseItemFactory {

	/**
	 * Never null. A missing or ill-formed reply gives a list without options.
	 */
	public static StepOptionList createFromResponseMap(Hashtable reply) {
		boolean lastStep = false;
		IPSOptionItem[] options = null;
		try {
			Hashtable response = (Hashtable) reply.get("response");
			Boolean last = (Boolean) response.get("laststep");
			lastStep = (last != null) && last.booleanValue();
			Object[] list = (Object[]) response.get("optionlist");
			Vector items = new Vector(list.length);
			for (int i = 0; i < list.length; i++) {
				IPSOptionItem item = createFromOptionMap((Hashtable) list[i]);
				if (item != null)
					items.addElement(item);
			}
			if (items.size() > 0) {
				options = new IPSOptionItem[items.size()];
				items.copyInto(options);
			}
		} catch (RuntimeException e) {
			// null reply, missing maps or wrong types: no options
		}
		return new StepOptionList(options, lastStep);
	}

	private static IPSOptionItem createFromOptionMap(Hashtable option) {
		String type = getString(option, "type");
		if (type.equals("text"))
			return new PSText(getString(option, "text"), "");
		if (type.equals("option"))
			return new PSSelectableOption(getString(option, "label"), getString(option, "link"));
		if (type.equals("link"))
			return new PSExternalLink(getString(option, "label"), getString(option, "link"));
		if (type.equals("inputfield"))
			return new PSInputField(getString(option, "text"), getString(option, "label"),
					getString(option, "inputkey"));
		return null;
	}

	/**
	 * The string under key, or "" when it is absent or not a string.
	 */
	private static String getString(Hashtable map, String key) {
		Object value = map.get(key);
		return (value instanceof String) ? (String) value : "";
	}

	/**
	 * The options of one purchase step and whether it is the last step.
	 */
	public static class StepOptionList {

		private IPSOptionItem[] options;
		private boolean lastStep;

		StepOptionList(IPSOptionItem[] options, boolean lastStep) {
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
}
