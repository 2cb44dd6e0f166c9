package com.zalvono.vfstore.controls;

import org.w3c.dom.svg.SVGElement;

/**
 * Class for toogle buttons;
 */
public class SvgToogleBt extends SvgButton {

	/**
	 * Event Listener for the Button event;
	 */
	public interface IToogleBtEvents {
		public void btToogled(SvgToogleBt bt, boolean state);
	}

	private IToogleBtEvents eventListener;

	/**
	 * Construct object;
	 * 
	 * @param svgNode
	 *            SVG Tree node containing this widget;
	 * @param titleText
	 *            Title text of this widget;
	 * @param listener
	 *            Events listener;
	 */
	public SvgToogleBt(SVGElement svgNode, String titleText, IToogleBtEvents listener) {
		// No listener is given to the superclass; toggle events go only through this class's own
		// listener.
		super(svgNode, titleText, null);
		// Must not be null: pressed() calls the listener without checking it.
		eventListener = listener;
	}// Constructor

	/**
	 * Button has been touched; toggles the 'selected' state and notifies the
	 * listener.
	 * 
	 * @param x
	 *            Coordinate X of the pointer;
	 * @param y
	 *            Coordinate Y of the pointer;
	 */
	public boolean pressed(int x, int y) {
		// Outside the button the state is left as it is and true is returned; a press inside
		// returns false.
		if (this.isOutsideFromPoint(x, y)) {
			return true;
		} else {
			// The state is flipped before notifying, so the listener receives the new state.
			setSelected(!selected);
			eventListener.btToogled(this, selected);
			return false;
		}// if - else
	}// pressed

	/**
	 * Button has been released;
	 * 
	 * @param x
	 *            Coordinate X of the pointer;
	 * @param y
	 *            Coordinate Y of the pointer;
	 */
	public boolean released(int x, int y) {
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		} else {
			return true;
		}// if - else
	}// released

	/**
	 * Set control 'selected' state and request a repaint.
	 * 
	 * @param state
	 *            New 'selected' state;
	 */
	public void setSelected(boolean state) {
		super.setSelected(state);
		requestRepaint();
	}// setSelected

}// class SvgToogleBt
