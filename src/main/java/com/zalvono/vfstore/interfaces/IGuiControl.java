package com.zalvono.vfstore.interfaces;

import javax.microedition.lcdui.Graphics;

import org.w3c.dom.svg.SVGRect;

/**
 * This is the master interface for all control elements. It allows controls to
 * be interacted with, to receive data and to display themselves.
 * 
 */
public interface IGuiControl extends SVGRect {


	/**
	 * IGuiControl extends SVGRect, so every control carries its own x, y, width and height and can
	 * go straight to IRepainter.add(SVGRect). The three codes below are a tri-state result read by
	 * sign. Negative means the control did not handle the event.
	 */
	public static final int P_NOTHANDLED = -1;
	/**
	 * Zero means the control handled the event completely.
	 */
	public static final int P_FULLYHANDLED = 0;
	/**
	 * Positive means the event was handled and the parent was touched as well, so keep it distinct
	 * from zero.
	 */
	public static final int P_PARENTTOUCHED = +1;

	/**
	 * Gets the ID from the XML file.
	 * 
	 * @return The ID from the XML file.
	 */
	public String getId();

	/**
	 * Obtains a child control by ID.
	 * 
	 * @param childId
	 *            The ID of the element to obtain.
	 */
	public IGuiControl getChildFromId(String childId);

	/**
	 * Set the control to be disabled or not.
	 * 
	 * @param disabled
	 *            If true, the control is disabled.
	 */
	public void setDisabled(boolean disabled);

	/**
	 * Returns true if the control is disabled.
	 * 
	 * @return if the control is disabled
	 */
	public boolean isDisabled();

	/**
	 * Sets the title of a control in a simple non-specific manner.
	 * 
	 * @param text
	 *            The text to change the title to. Title could be button text.
	 */
	public void setTitle(String text);

	/**
	 * Sets the title of a control in a simple non-specific manner.
	 * 
	 * @param text
	 *            The text to change the title to. Title could be button text.
	 * @param cut
	 *            If to add dots on the end if text is too long to fit
	 */
	public void setTitle(String text, boolean cut);

	/**
	 * This method is called when the control is moved or resized.
	 * 
	 * @param left
	 *            Absolute X position on screen
	 * @param top
	 *            Absolute Y position on screen
	 * @param right
	 *            Absolute X position of the right edge
	 * @param bottom
	 *            Absolute Y position of the bottom edge
	 */
	public void resize(int left, int top, int right, int bottom);

	/**
	 * Set the control to be visible or not.
	 * 
	 * @param visible
	 *            If true, the control is shown.
	 */
	public void setVisible(boolean visible);

	/**
	 * Returns true if the control is visible.
	 * 
	 * @return if the control is visible
	 */
	public boolean isVisible();

	/**
	 * Sets this control to be selected or not. Only valid for controls that can
	 * be selected such as items in a list.
	 * 
	 * @param selected
	 *            If true, the control is selected.
	 */
	public void setSelected(boolean selected);

	/**
	 * Returns true if the control is selected.
	 * 
	 * @return if the control is selected
	 */
	public boolean isSelected();

	/**
	 * Called just before this control draws itself.
	 * 
	 * @param offX
	 * @param offY
	 * @param width
	 * @param height
	 */
	public int preparePaint(int offX, int offY, int width, int height);

	/**
	 * Draw yourself here.
	 * 
	 * @param g
	 *            The graphics object to draw on.
	 */
	public void paint(Graphics g);

	/**
	 * Called after the control has been drawn.
	 */
	public void finishedPaint(int offX, int offY, int width, int height);

	/**
	 * Notifies the control that it has been pressed.
	 * 
	 * @param x
	 *            X coordinate if pressed.
	 * @param y
	 *            Y coordinate if pressed.
	 */
	public boolean pressed(int x, int y);

	/**
	 * Notifies the control that it has been released.
	 * 
	 * @param x
	 * @param y
	 */
	public boolean released(int x, int y);

	/**
	 * Notifies the control that it is being dragged.
	 * 
	 * @param x
	 * @param y
	 */
	public IGuiControl dragged(int x, int y);

	
	/**
	 * With this the control can request it should be added or removed the drawing queue.
	 * @param rep
	 * Object that adds and removes the repainter.
	 */
	public void setRepainter(IRepainter rep);
	
	
	/**
	 * @return Whether its vector drawn, or static image.
	 */
	public boolean isVectorial();

}
