package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.interfaces.IDataItem;

public class ListItemControl extends GuiControl {

	/// Wrapper around IDataItem.It will implement layout/color/render properties so
	/// that we can assign all IDataItem implementors the same GUI implementation

	protected IDataItem dataItem;
	
	/**
	 * Items always start at x = 0 and span w by h from y, e.g. w = 240, h = 60, y = 120 gives the
	 * rectangle 0..240, 120..180.
	 */
	public ListItemControl(IDataItem data, int w, int h, int y) {
		dataItem = data;
		this.x = 0;
		this.y = y;
		this.right = this.x + w;
		this.bottom = this.y + h;
	}

	public IDataItem getDataItem() {
		return dataItem;
	}

	public boolean isVectorial() {
		return false;
	}

	// IGuiControl implementations

	public int preparePaint(int clipX1, int clipY1, int clipX2, int clipY2) {
		// Returns -1 when the item lies outside the clip, 0 otherwise.
		if (this.isOutsideFromRect(clipX1, clipY1, clipX2, clipY2)) {
			return -1;
		}
		return 0;
	}

	/**
	 * The id comes from the vertical position, so two items at the same y share an id.
	 */
	public String getId() {
		return String.valueOf((int) this.y);
	}
}
