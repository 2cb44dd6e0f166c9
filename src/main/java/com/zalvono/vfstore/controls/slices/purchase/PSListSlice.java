/*
 * Base for the purchase-screen rows. It holds the option item given through setPSOptionItem, and
 * on every paint it passes that item to the subclass's populateSvgWithData before the SVG is
 * drawn, so each row shows the item's current data.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionSlice;

import javax.microedition.lcdui.Graphics;

import org.w3c.dom.svg.SVGElement;

public abstract class PSListSlice extends SvgListSlice implements IPSOptionSlice
{
	private IPSOptionItem item = null;

	public void setPSOptionItem(IPSOptionItem opt)
	{
		this.item = opt;
	}
	
	public PSListSlice(SVGElement el)
	{
		super(el);
	}
	
	/**
	 * populate the data, then call the baseclass
	 */
	public void paint(Graphics g)
	{
		populateSvgWithData(item);

		super.paint(g);
	}
}
