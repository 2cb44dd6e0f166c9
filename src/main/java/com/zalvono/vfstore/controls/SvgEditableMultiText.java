/*
 * Keeps the full string beside the multi-line layout, and on a press inside its bounds asks the
 * listener, if any, to start text entry.
 */
package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;

public class SvgEditableMultiText extends SvgMultiLineText
{
	public interface ISvgEditableMultiTextEvents
	{
		public void activateTextInsertion(SvgEditableMultiText model);
	}

	private String text;
	private ISvgEditableMultiTextEvents listener;

	public SvgEditableMultiText(SVGElement node, ISvgEditableMultiTextEvents l, String defText)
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

	public int setText(String newtext)
	{
		// Stored first, so getText returns the whole string even when the lines truncate it;
		// returns the count of characters the lines placed.
		this.text = newtext;
		return super.setText(text);
	}

}
