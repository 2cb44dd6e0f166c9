/*
 * Displays extra details of a downloadable item as a vertical list of slices under a title bar
 * with a back button. populateSvgWithData rebuilds the list for each item: it clears the list,
 * sets the title to the item's name and appends the reused title and description slice. It then
 * adds a screenshot slice when the item has a screenshot, and a text description slice when the
 * description is non-empty. Picking a screenshot opens it in a popup over this form, and the back
 * button returns to the previous page.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice.IAVSDescriptionSliceEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.ScreenShotSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ScreenShotSlice.IScreenShotSliceEvents;
import com.zalvono.vfstore.controls.slices.detailsPage.TitleMoreDescriptionSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.TitleMoreDescriptionSlice.ITitleMoreDescriptionSliceEvents;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.SliceGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class MoreArticleDetails extends SliceGuiForm
	implements ITitleBarEvents, 
			   AVSDescriptionSlice.IAVSDescriptionSliceEvent, 
			   IScreenShotSliceEvents,
			   ITitleMoreDescriptionSliceEvents	   {
	private TitleBar titleBar;
	private TitleMoreDescriptionSlice descriptionSlice;
	private DownloadableItem downloadItem;
	
	public MoreArticleDetails(IAppController controller) {
		super(controller, "/res/svg/TopBottomFrame.svg", false);
		titleBar = TitleBar.create(image, "", Localization.getL("BACK"),this);
		titleBar.setVisible(true);
		titleBar.getChildFromId("btBack").setTitle(Localization.getL("BACK"));
		addControl(titleBar);
		// Created once and re-added on every populate call; it is not added here, so the list
		// stays empty until an item is shown.
		descriptionSlice = TitleMoreDescriptionSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
		placeList(titleBar, getWidth(), getHeight());
	} 
	
	public void backExecuted(TitleBar sender) {
		controller.navigateBack();
	}

	public void populateSvgWithData(IDataItem item){
		// Clearing first keeps repeated calls from stacking slices left over from earlier items.
		sliceList.clean();
		if (item instanceof DownloadableItem){
			downloadItem = (DownloadableItem) item;
			titleBar.setTitle(downloadItem.getName());
			descriptionSlice.setVisible(true);
			addSlice(descriptionSlice, false);
			descriptionSlice.populateSvgWithData(downloadItem);
			
			if (downloadItem != null && downloadItem.getScreenshot() != null){
				// Each slice is created after the previous one is added, so its y position comes
				// from the list's printable height at that moment.
				ScreenShotSlice slice = ScreenShotSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
				slice.setDataItem(downloadItem);
				slice.setVisible(true);
				addSlice(slice, false);
			}
			
			if (!downloadItem.getDescription().equals("")){
				// Tries the first arguments 1, 2, 5, 10, 15 and 30 in turn and keeps the first
				// slice whose IsText2Long is false; the slice built with 30 is kept without a
				// check. For example, if the text is too long at 1 and 2 but not at 5, the slice
				// built with 5 is added. This is the only slice added with true as the second
				// argument.
				AVSDescriptionSlice slice = AVSDescriptionSlice.create(1, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
				slice.setDataItem(downloadItem.getDescription());
				if (slice.IsText2Long()){					
					slice = AVSDescriptionSlice.create(2, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
					slice.setDataItem(downloadItem.getDescription());
					if (slice.IsText2Long()){							
						slice = AVSDescriptionSlice.create(5, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
						slice.setDataItem(downloadItem.getDescription());
						if (slice.IsText2Long()){							
							slice = AVSDescriptionSlice.create(10, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
							slice.setDataItem(downloadItem.getDescription());
							if (slice.IsText2Long()){								
								slice = AVSDescriptionSlice.create(15, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
								slice.setDataItem(downloadItem.getDescription());
								if (slice.IsText2Long()){									
									slice = AVSDescriptionSlice.create(30, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
									slice.setDataItem(downloadItem.getDescription());
								}								
							}								
						}
					}
				}
				slice.setVisible(true);
				addSlice(slice, true);
			} 
		}
	}


	public void selectScreenShot(ScreenShotSlice sender, String imageurl) {
		// The popup reports back to this form, and the chosen image url is passed to it unchanged.
		ScreenShotPopup popup = new ScreenShotPopup(this, imageurl);
		popup.setListener(this);
		showPopup(popup);
		
	}
}
