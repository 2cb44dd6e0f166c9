package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IGuiControl;

import org.w3c.dom.svg.SVGElement;

/**
 * Class for buttons that maps a SVG element;
 */
public class SvgTouchElement extends SvgButton {

	/**
	 * Event Listener for the TouchButton events;
	 */
	public interface ITouchElementEvents {

		/**
		 * Button has been touched;
		 * 
		 * @param area Touched Area Object
		 */
		void areaPressed(SvgTouchElement area);

		/**
		 * Button has been released;
		 * 
		 * @param area Released Area Object
		 */
		void areaReleased(SvgTouchElement area);

		/**
		 * Button has been dragged;
		 * 
		 * @param area Dragged Area Object
		 */
		void areaDragged(SvgTouchElement area);
	}// interface ITouchElementEvents

	private ITouchElementEvents eventListener;

	/**
	 * Construct button;
	 * 
	 * @param svgNode
	 *            SVG Tree node containing this button;
	 * @param titleText
	 *            Button's title text;
	 * @param listener
	 *            Button Events listener;
	 */
	public SvgTouchElement(SVGElement svgNode, String titleText, ITouchElementEvents listener) {
		// No listener is given to the superclass; events go through this class's own listener,
		// which may be null.
		super(svgNode, titleText, null);

		this.eventListener = listener;
	}// constructor

	/**
	 * Button has been touched ...
	 * 
	 * @param x
	 *            Coordinate X of the pointer;
	 * @param y
	 *            Coordinate Y of the pointer;
	 */
	public boolean pressed(int x, int y) {
		// Outside the area nothing is notified and true is returned; a press inside returns false.
		if (this.isOutsideFromPoint(x, y)) {
			return true;
		} else {
			if (eventListener != null) {
				eventListener.areaPressed(this);
			}// if

			return false;
		}// if
	}// pressed

	/**
	 * Button has been released; the listener is always notified.
	 * 
	 * @param x
	 *            Coordinate X of the pointer;
	 * @param y
	 *            Coordinate Y of the pointer;
	 */
	public boolean released(int x, int y) {
		// The release is reported before the hit test, even when the pointer ends outside the
		// area.
		if (eventListener != null) {
			eventListener.areaReleased(this);
		}// if

		// True only if the pointer is released inside the area.
		if (isOutsideFromPoint(x, y)) {
			return false;
		} else {
			return true;
		}// if - else
	}// released

	/**
	 * Pointer has been dragged; notifies the listener when inside the area.
	 */
	public IGuiControl dragged(int x, int y) {
		if (!isOutsideFromPoint(x, y)) {
			if (eventListener != null) {
				eventListener.areaDragged(this);
			}// if
		}// if

		// Always returns null, whether or not the pointer is inside.
		return null;
	}// dragged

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

}// class SvgTouchElement
