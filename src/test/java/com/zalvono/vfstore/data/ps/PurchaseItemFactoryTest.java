/*
 * Feeds PurchaseItemFactory a response map shaped like a purchase step. It checks that each
 * option's type picks its class and fields, and that laststep is read into the step. A null reply
 * still gives a step object, whose options are null and whose last-step flag is false.
 */
package com.zalvono.vfstore.data.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvono.vfstore.interfaces.IPSOptionItem;

import java.util.Hashtable;

import org.junit.Test;

public class PurchaseItemFactoryTest {

	/**
	 * pairs must have an even length, with each key followed by its value.
	 */
	private static Hashtable map(String[] pairs) {
		Hashtable h = new Hashtable();
		for (int i = 0; i < pairs.length; i += 2)
			h.put(pairs[i], pairs[i + 1]);
		return h;
	}

	@Test
	public void buildsEachOptionKindAndTheLastStepFlag() {
		Hashtable response = new Hashtable();
		response.put("laststep", Boolean.TRUE);
		response.put("optionlist", new Object[] {
				map(new String[] { "type", "text", "text", "Price 1.50" }),
				map(new String[] { "type", "option", "label", "local:BUY_NOW", "link", "purchase:42/buy" }),
				map(new String[] { "type", "link", "label", "Terms", "link", "http://example.com/t" }),
				map(new String[] { "type", "inputfield", "text", "PIN", "label", "", "inputkey", "Pin" }) });
		Hashtable reply = new Hashtable();
		reply.put("response", response);

		PurchaseItemFactory.StepOptionList step = PurchaseItemFactory.createFromResponseMap(reply);
		assertTrue(step.getLastStep());
		IPSOptionItem[] items = step.getOptItem();
		assertEquals(4, items.length);
		assertEquals("Price 1.50", ((PSText) items[0]).getText());
		assertEquals("local:BUY_NOW", ((PSSelectableOption) items[1]).getLabel());
		assertEquals("purchase:42/buy", ((PSSelectableOption) items[1]).getLink());
		assertEquals("http://example.com/t", ((PSExternalLink) items[2]).getLink());
		// getOptItem(3) reaches the same array by index; the empty label survives as an empty
		// string, not null.
		PSInputField field = (PSInputField) step.getOptItem(3);
		assertEquals("PIN", field.getText());
		assertEquals("", field.getLabel());
		assertEquals("Pin", field.getInputKey());
	}

	@Test
	public void noReplyGivesNoOptions() {
		PurchaseItemFactory.StepOptionList step = PurchaseItemFactory.createFromResponseMap(null);
		assertNull(step.getOptItem());
		assertFalse(step.getLastStep());
	}
}
