package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataItemRenderer;
import com.zalvono.vfstore.interfaces.IGuiControl;

public class SvgSimpleSelectableItem extends SvgItemControl {

	// uses a given renderer in order to paint the items SVG represenation

	SvgSimpleSelectableItem(IDataItemRenderer renderer, IDataItem dataItem,
			int w, int y) {
		// Height is taken from the renderer for the given width.
		super(renderer, dataItem, w, renderer.getItemHeight(w), y);
	}

	public boolean pressed(int x, int y) {
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		} else {
			// Selection shows the pressed highlight until release or drag.
			this.setSelected(true);
			this.requestRepaint();
		}
		return true;
	}

	public boolean released(int x, int y) {
		// The selection is cleared even when the release is outside, so a press dragged off the
		// item does not stay highlighted.
		if (this.isSelected()) {
			this.setSelected(false);
			this.requestRepaint();
		}
		
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		}
		return true;
	}

	/**
	 * Always returns null; any selection is dropped and repainted.
	 */
	public IGuiControl dragged(int x, int y) {
		// derived class may override this. Typically if the type of click is
		// drag, it releases the selection of the cntrl
		if (!this.isSelected()) {
			return null;
		} else {
			this.setSelected(false);
			this.requestRepaint();
			return null;
		}
	}
}
