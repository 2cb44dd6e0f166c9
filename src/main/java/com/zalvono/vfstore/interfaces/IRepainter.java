package com.zalvono.vfstore.interfaces;

import org.w3c.dom.svg.SVGRect;

/**
 * This class removes the need to have each control have and know the needed
 * functionality to repaint the object, or add it to the repaint queue.
 * 
 */

public interface IRepainter {

	/**
	 * Request a repaint of the object.
	 */
	public void add();

	/**
	 * Request a repaint of the selected area.
	 */
	public void add(int x, int y, int width, int height);

	/**
	 * Wrapper method for convenience to directly call add with an SVGRect item.
	 * 
	 * @param inner
	 *            The svg rect with the xywh.
	 */
	public void add(SVGRect inner);
	
	
	/**
	 * Stops this repainter from queuing repaints for the control it was attached to.
	 */
	public void detachFromTarget();

}
