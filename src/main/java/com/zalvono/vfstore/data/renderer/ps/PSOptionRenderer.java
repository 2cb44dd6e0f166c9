/*
 * Base option renderer whose paint draws nothing and whose item height is zero; subclasses
 * override both to show a real list item.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionRenderer;

import javax.microedition.lcdui.Graphics;

public abstract class PSOptionRenderer implements IPSOptionRenderer {

	public PSOptionRenderer() {
	}

	public void paint(final Graphics g, final IPSOptionItem o, final int x,
			final int y, final boolean isSelected) {

	}

	public int getItemHeight(final int itemIndex) {
		return 0;
	}

}
