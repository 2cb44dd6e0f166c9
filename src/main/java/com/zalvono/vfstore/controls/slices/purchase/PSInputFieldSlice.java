/*
 * Builds a list row with a caption label and an editable text box for a keyed input value, and
 * routes the editing through a modal text screen. setPSOptionItem records the field's input key
 * and seeds the stored text with the field's label. Each paint then writes the caption and the
 * stored text into the SVG. When the box asks for editing, the screen is asked for up to 20
 * characters under the key "CODE", and the result comes back through setTextField, which stores it
 * and shows it. getTextField and getKeyField give the stored text and key to the code that
 * collects the entered values.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.controls.SvgEditableText.IEditableTextEvents;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.ps.PSInputField;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.ITextReceiver;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PSInputFieldSlice extends PSListSlice implements SvgEditableText.IEditableTextEvents, ITextReceiver
{
	private static SvgDocumentCache documentCache = new SvgDocumentCache();
	
	private IModalTextScreen screen;
	private SvgEditableText textBox;
	private SvgTextLabel label;
	private String inputKey;
	private String fieldText;
	
	private PSInputFieldSlice(SVGElement el, IPSInputFieldSliceEvents events, IModalTextScreen screen)
	{
		super(el);
		
		label = new SvgTextLabel(findChildById("Input"), "");
		label.setVisible(true);
		addControl(label);

		// The box starts with the localized PIN prompt as its text, and activateTextInsertion
		// treats that text as a placeholder.
		textBox = new SvgEditableText(findChildById("InputTextBox"), this, Localization.getL("INS_PIN_CODE"));
		textBox.setVisible(true);
		addControl(textBox);

		this.screen = screen;
	}

	public static PSInputFieldSlice create(int x, int y, int width, int height, boolean linkVisible,
		IPSInputFieldSliceEvents events, IModalTextScreen screen)
	{
		SVGImage img = documentCache.getImage("/res/svg/purchase/InputfieldListItem.svg",
			width, height, -1, -1);

		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSInputFieldSlice slice = new PSInputFieldSlice(doc, events, screen);

		slice.initGeometry(img, x, y, width);
		return slice;
	}

	/**
	 * textbox requests customized editing
	 */
	public void activateTextInsertion(SvgEditableText ctrl)
	{
		if(ctrl == textBox)
		{
			String txt = textBox.getText();
			// When the box still shows the prompt, the editor opens empty instead of prefilled
			// with the placeholder.
			if(txt.equals(Localization.getL("INS_PIN_CODE")))
				txt = "";
			// need to request textinsertion
			screen.requestTextInsertion(this, "CODE", Localization.getL("INS_PIN_CODE"), txt, 20);
		}
	}

	/* ITextreceiver */
	public void insertionCancelled(String key)
	{
	}

	/**
	 * text as inserted by customized editing
	 */
	public void setTextField(String key, String text)
	{
		// Only the key this slice used in its own request is accepted; text under any other key
		// leaves the stored value unchanged.
		if(key.equals("CODE"))
		{
			fieldText = text;
			textBox.setText(fieldText, true);
		}
	}
	
	public String getTextField()
	{
		return fieldText;
	}
	
	public String getKeyField()
	{
		return inputKey;
	}
	
	public void setPSOptionItem(IPSOptionItem opt)
	{
		super.setPSOptionItem(opt);
		
		if(!(opt instanceof PSInputField))
		{
			return;
		}
		PSInputField field = (PSInputField)opt;
		this.inputKey = field.getInputKey();
		// Seeds the stored text with the label, so the box shows the label until the user enters
		// something.
		this.fieldText = field.getLabel();
	}
	
	public void populateSvgWithData(IPSOptionItem opt)
	{
		if(!(opt instanceof PSInputField))
		{
			return;
		}

		PSInputField field = (PSInputField)opt;

		label.setText(field.getText(), false);
		// Shows the stored text rather than a value from the item, so an entered value is kept
		// across repaints.
		textBox.setText(fieldText, false);
	}

	public interface IPSInputFieldSliceEvents
	{
	}
}
