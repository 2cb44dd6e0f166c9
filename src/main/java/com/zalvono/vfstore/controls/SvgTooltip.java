package com.zalvono.vfstore.controls;

import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.svg.SVGElement;

/**
 * Tooltip widget;
 */
public class SvgTooltip extends SvgControl {

	/**
	 * Timer task that shows the tooltip after the delay;
	 */
	private static class DelayDisplayerTask extends TimerTask {

		private final SvgTooltip tooltip;

		DelayDisplayerTask(SvgTooltip controlledTootip) {
			tooltip = controlledTootip;
		}// constructor

		public void run() {
			SvgTooltip.showTooltip(tooltip);
		}// run
	}// class DelayDisplayerTask

	/**
	 * Shared by all instances, so at most one tooltip is recorded as shown at any time.
	 */
	private static SvgTooltip shownTooltip = null;

	/**
	 * One pending display for all tooltips: any new press cancels the delay started by another
	 * tooltip.
	 */
	private static Timer delayTimer;

	private SVGElement textElement = null;

	/**
	 * Construct object;
	 * 
	 * @param svgNode
	 *            SVG Tree node containing this tooltip;
	 * @param text
	 *            Text shown by the tooltip;
	 */
	public SvgTooltip(SVGElement svgNode, String text) {
		super(svgNode);

		// The node needs at least one element child. The first child is skipped and the text is
		// the first later sibling whose id starts with "text".
		textElement = (SVGElement) node.getFirstElementChild();

		// skip the first child element
		textElement = (SVGElement) textElement.getNextElementSibling();

		// find the sibling whose id starts with "text"
		while (textElement != null) {
			if (textElement.getId() != null) {
				if (textElement.getId().startsWith("text")) {
					break;
				}
				// if - id
			}// if - not null

			textElement = (SVGElement) textElement.getNextElementSibling();
		}// while

		// set tooltip text
		if (textElement != null) {
			// Without a matching sibling, no text is set.
			textElement.setTrait("#text", text);
		}
		// if
	}// constructor

	/**
	 * Control to notify this object, that control to which this tooltip is
	 * bound is being pressed;
	 */
	public void linkedCtrlPressed() {
		// hide last viewed tooltip
		if (shownTooltip != null) {
			// Hides whichever tooltip is currently shown before this one is scheduled.
			shownTooltip.linkedCtrlReleased();
		}// if

		// cancel previous shedules
		cancelDelay();

		// A new Timer is needed each time, because a cancelled java.util.Timer accepts no more
		// tasks.
		delayTimer = new Timer();

		DelayDisplayerTask delayDisplayerTask = new DelayDisplayerTask(this);
		// The tooltip appears only if the control is still held after 800 ms.
		delayTimer.schedule(delayDisplayerTask, 800);
	}// linkedCtrlPressed

	/**
	 * Control to notify this object, that control to which this tooltip is
	 * bound has been released;
	 */
	public boolean linkedCtrlReleased() {
		// Always cancelled, even when hidden, so releasing before 800 ms drops the pending
		// display.
		cancelDelay();

		if (isVisible()) {
			setVisible(false);
			requestRepaint();

			// Returns true only if this tooltip was the one shown. The shared reference is cleared
			// in either case.
			if (shownTooltip != null) {
				if (shownTooltip == this) {
					shownTooltip = null;
					return true;
				} else {
					shownTooltip = null;
				}
			}// if
		}// if

		return false;
	}// linkedCtrlReleased

	/**
	 * Cancel the pending display of a tooltip;
	 */
	private static void cancelDelay() {
		if (delayTimer != null) {
			// cancel showing ...
			delayTimer.cancel();
			delayTimer = null;
		}// if
	}// cancelDelay

	/**
	 * Prepare to be painted;
	 * 
	 * @param painterMinX
	 *            Repaint area determined by its beginning coordinate X,
	 * @param painterMinY
	 *            beginning coordinate Y, and ending coordinates X
	 * @param painterMaxX
	 *            and Y;
	 * @param painterMaxY
	 * @return -1 if outside the area, 0 if inside it, 1 otherwise;
	 */
	public int preparePaint(int painterMinX, int painterMinY, int painterMaxX, int painterMaxY) {

		if (isOutsideFromRect(painterMinX, painterMinY, painterMaxX, painterMaxY)) {
			return -1;
		} else {
			// The SVG trait is made visible only for this paint; finishedPaint() hides it again.
			this.setVisibility(isVisible());

			if (isInsideRect(painterMinX, painterMinY, painterMaxX, painterMaxY)) {
				return 0;
			} else {
				return 1;
			}// if - else
		}// if - else
	}// preparePaint

	/**
	 * Finished painting the area; hides the tooltip's trait again.
	 * 
	 * @param painterMinX
	 *            Paint area (as an rectangular );
	 * @param painterMinY
	 *            beginnig coordinates (painterMinX and painterMinY) and ending
	 *            coordinates (painterMaxX and painterMaxY);
	 * @param painterMaxX
	 * @param painterMaxY
	 */
	public void finishedPaint(int painterMinX, int painterMinY, int painterMaxX, int painterMaxY) {
		if (isOutsideFromRect(painterMinX, painterMinY, painterMaxX, painterMaxY)) {
			// tackled by preparePaint
		} else {
			// Once painting ends, the trait is reset to hidden whatever isVisible() reports.
			setVisibility(false);
		}// if - else
	}// finishedPaint

	/**
	 * Sets visibility of the control; Does not requests any repaint! When
	 * hidden, the SVG trait 'visibility' is set to hidden as well;
	 */
	public void setVisible(boolean state) {
		super.setVisible(state);

		if (!state) {
			this.setVisibility(false);
		}// if
	}// setVisible

	/**
	 * Sets the SVG 'visibility' trait of this control;
	 */
	protected final void setVisibility(boolean state) {
		node.setTrait("visibility", (state) ? "visible" : "hidden");
	}// setVisibility

	/**
	 * Show specific tooltip and request a repaint; Internal function invoked
	 * by shedule;
	 * 
	 * @param showIt
	 *            Tooltip to show;
	 */
	static void showTooltip(SvgTooltip showIt) {
		// Runs on the timer thread, not the caller's thread.
		if (!showIt.isVisible()) {
			shownTooltip = showIt;
			showIt.setVisible(true);
			showIt.requestRepaint();
		}// if
	}// showTooltip

}// class SvgTooltip
