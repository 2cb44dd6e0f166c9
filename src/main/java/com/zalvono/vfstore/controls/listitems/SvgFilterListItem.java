package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.data.renderer.SvgFilterItemRenderer;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;

public class SvgFilterListItem extends SvgSimpleSelectableItem {

	private static SvgFilterItemRenderer filterRenderer = new SvgFilterItemRenderer();
	
	SvgFilterListItem(IDataItem dataItem, int w, int y) {
		super(filterRenderer, dataItem, w, y);
	}
	
	/**
	 * Each press inside the item toggles its selection, so filters act as on/off switches.
	 */
	public boolean pressed(int x, int y) {
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		} else {
			this.setSelected(!this.isSelected());
			this.requestRepaint();
		}
		return true;
	}

	/**
	 * Unlike the base class, release keeps the selection, so the toggled state stays.
	 */
	public boolean released(int x, int y) {
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		}
		return true;
	}

	/**
	 * Dragging leaves the filter's selection as it is.
	 */
	public IGuiControl dragged(int x, int y) {
		// derived class may override this. Typically if the type of click is
		// drag, it might release selection of the cntrl
		return null;
	}
}
