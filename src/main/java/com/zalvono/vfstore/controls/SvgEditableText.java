/*
 * A single-line label that keeps the full string beside the displayed one, and on a press inside
 * its bounds asks the listener, if any, to start text entry.
 */
package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;

public class SvgEditableText extends SvgTextLabel
{
	public interface IEditableTextEvents
	{
		public void activateTextInsertion(SvgEditableText model);
	}

	private String text;
	private IEditableTextEvents listener;

	public SvgEditableText(SVGElement node, IEditableTextEvents l, String defText)
	{
		super(node, defText);

		this.text = defText;
		this.listener = l;
	}

	public boolean pressed(int x, int y)
	{
		if (isOutsideFromPoint(x, y)) return false;

		if (listener != null) listener.activateTextInsertion(this);

		return true;
	}

	public String getText()
	{
		return text;
	}

	public int setText(String newtext, boolean repaint)
	{
		// Stored first, so getText returns the whole string while the label may show it shortened
		// with "...".
		this.text = newtext;
		return super.setText(text, repaint);
	}

}
