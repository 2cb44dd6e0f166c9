/*
 * Base for forms that stack slices in one scrollable slice list bound to the "list" element of the
 * form's SVG image. Subclasses append slices with addSlice and place the list under a control with
 * placeList.
 */
package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.controls.ScrollableSliceList;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class SliceGuiForm extends GuiForm {
	protected ScrollableSliceList sliceList = null;

	public SliceGuiForm(IAppController aController, String aBaseResource, boolean loadingBar) {
		super(aController, aBaseResource);
		sliceList = new ScrollableSliceList(image, "list", loadingBar);
	}
	
	public void prepareForDispose() {
		sliceList.prepareForDispose();		
		super.prepareForDispose();
	}
	
	@Override
	protected final GuiControl getActiveControl() {
		return sliceList;
	}
	
	protected final void addSlice (SvgListSlice theSlice, boolean setactive) {
		sliceList.appendSlice(theSlice, setactive);
	}
	
	protected final void placeBeside(IGuiControl theSlave, IGuiControl theMaster) {
		placeList (theSlave, 
				   (int) (theMaster.getX() + theMaster.getWidth()),
				   (int) theMaster.getY() );
	}
	
	/**
	 * Puts the list under theMaster, left-aligned with it, at the given size. Unlike the data-list
	 * form, no listener is registered here.
	 */
	protected final void placeList(IGuiControl theMaster, int width, int height) {
		sliceList.setVisible(true);
		sliceList.resize (
				(int) theMaster.getX(), 
				(int) (theMaster.getY() + theMaster.getHeight()),
				width, 
				height);
		addControl(sliceList);
	}

}
