/*
 * Shows the restriction screen for an AdultShieldItem as a column of slices under a title bar with
 * a back button. loadAVSResult stores the item, sets the title and rebuilds the slices in this
 * order: description text, one slice per link, then a proceed button or a PIN field depending on
 * the item's flags, and last a cancel button. Proceed and PIN submission both hand the item's
 * unlock id to the controller, with an empty or a typed input. Back and cancel both leave through
 * navigateBackFromSteps.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.slices.avs.AVSBtCancelSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSBtCancelSlice.IAVSBtCancelSliceEvent;
import com.zalvono.vfstore.controls.slices.avs.AVSBtProceedSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSBtProceedSlice.IAVSBtProceedSliceEvent;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSDescriptionSlice.IAVSDescriptionSliceEvent;
import com.zalvono.vfstore.controls.slices.avs.AVSInputFieldSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSInputFieldSlice.IAVSInputFieldSliceEvent;
import com.zalvono.vfstore.controls.slices.avs.AVSLinkSlice;
import com.zalvono.vfstore.controls.slices.avs.AVSLinkSlice.IAVSLinkSliceEvent;
import com.zalvono.vfstore.data.AdultShieldItem;
import com.zalvono.vfstore.forms.SliceGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class AVSPage extends SliceGuiForm implements ITitleBarEvents, AVSBtCancelSlice.IAVSBtCancelSliceEvent, AVSBtProceedSlice.IAVSBtProceedSliceEvent, AVSDescriptionSlice.IAVSDescriptionSliceEvent, AVSInputFieldSlice.IAVSInputFieldSliceEvent, AVSLinkSlice.IAVSLinkSliceEvent, IDataProvider.IDataProviderEvents, IModalTextScreen{
	private TitleBar titleBar;
	private AdultShieldItem adultShieldItem;
	
	public AVSPage(IAppController controller) {

		// The slice list is created without a loading bar.
		super(controller, "/res/svg/TopBottomFrame.svg", false);
		titleBar = TitleBar.create(this.image, "", Localization.getL("BACK"), this);
		
		titleBar.setVisible(true);
	
		titleBar.getChildFromId("btBack").setTitle(Localization.getL("BACK"));
		addControl(titleBar);
		
		// The list sits below the title bar and is given the form's full width and height.
		placeList (titleBar, this.getWidth(), this.getHeight());
	}
	
	/**
	 * Load the results from an dataitem and renders SVGSlices to the Screen.
	 */
	public void loadAVSResult(IDataItem theItem){
		// A null item also fails the instanceof test; any other item leaves the page and its
		// slices unchanged.
		if (theItem != null && theItem instanceof AdultShieldItem) {
			adultShieldItem = ((AdultShieldItem)theItem);
						
			// A missing name falls back to the localized restriction title.
			if(adultShieldItem.getName() == null) {
				titleBar.setTitle(Localization.getL("TITLE_RESTRICT"));
		}else{
				titleBar.setTitle(adultShieldItem.getName());
			}

			renderSlices();

		}
	}
			
	/**
	 * Renders the Slices on the screen
	 */
	private void renderSlices(){
				// Starts from an empty list, so a second loadAVSResult replaces the slices instead
				// of appending to them. Each new slice is created at the list's current printable
				// height, so slices stack in the order they are added.
				sliceList.clean();
			
			if(adultShieldItem != null){
				//AVSDescriptionSlice, grown until the text fits
				if (!adultShieldItem.getAVStext().equals("")){
					AVSDescriptionSlice avsDescriptionSlice;
					// Tries the size arguments 1, 2, 5 and 10 in turn and keeps the first slice
					// whose text is not too long. For example, a text too long at 1 and 2 but
					// fitting at 5 keeps the third slice. The size 10 slice is kept even if its
					// text is still too long, and every attempt starts at the same printable
					// height.
					avsDescriptionSlice = AVSDescriptionSlice.create(1, 0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
					avsDescriptionSlice.setDataItem(adultShieldItem.getAVStext());
				
					if(avsDescriptionSlice.IsText2Long()){
						avsDescriptionSlice = AVSDescriptionSlice.create(2, 0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
						avsDescriptionSlice.setDataItem(adultShieldItem.getAVStext());
						
						if(avsDescriptionSlice.IsText2Long()){
							avsDescriptionSlice = AVSDescriptionSlice.create(5, 0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
							avsDescriptionSlice.setDataItem(adultShieldItem.getAVStext());
							
							if(avsDescriptionSlice.IsText2Long()){
								avsDescriptionSlice = AVSDescriptionSlice.create(10, 0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
								avsDescriptionSlice.setDataItem(adultShieldItem.getAVStext());
							}
						}
					}
					avsDescriptionSlice.setVisible(true);
					addSlice(avsDescriptionSlice, true);	
				}
				
				//AVSLinkSlice
				IDataItem[] links;
				// A null link list adds no link slices.
				if ((links = adultShieldItem.getLinklist()) != null) {
					for (int i=0 ; i < links.length ; ++i) {
						AVSLinkSlice avsLinkSlice;
						avsLinkSlice = AVSLinkSlice.create(0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
						avsLinkSlice.setLinkExt(links[i]);
						avsLinkSlice.setVisible(true);
						addSlice(avsLinkSlice, true);
					}
				}	
				
				
				// The two flags decide the action: an unlockable item without a PIN gets a proceed
				// button, an unlockable item with a PIN gets a PIN field, and an item that cannot
				// be unlocked gets neither.
				boolean canBeUnlocked = adultShieldItem.getCanBeUnlocked();
				boolean pinRequired = adultShieldItem.getPinRequired();
				
				//AVSBtProceedSlice
				if (canBeUnlocked && !pinRequired) {
					AVSBtProceedSlice avsBtProceedSlice;
					avsBtProceedSlice = AVSBtProceedSlice.create(0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
					avsBtProceedSlice.setVisible(true);
					addSlice(avsBtProceedSlice, true);
				}	
				
				//AVSInputFieldSlice
				if (pinRequired && canBeUnlocked) {
					AVSInputFieldSlice avsInputFieldSlice;
					// The page is both the slice's event listener and its modal text screen, so
					// PIN entry goes out through requestTextInsertion and comes back through
					// submitInput.
					avsInputFieldSlice = AVSInputFieldSlice.create(0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this, this);
					avsInputFieldSlice.setVisible(true);										
					avsInputFieldSlice.setInputElement(adultShieldItem.getPindescription(), adultShieldItem.getPintext(), adultShieldItem.getUrlLabel());
					addSlice(avsInputFieldSlice, true);	
				}																
			}
			
			//AVSBtCancelSlice
			AVSBtCancelSlice avsBtCancelSlice;
			// The cancel button is added in every case, even when no item is set.
			avsBtCancelSlice = AVSBtCancelSlice.create(0, sliceList.getCurrentPrintableHeight(), (int) sliceList.getWidth(), 0, true, this);
			avsBtCancelSlice.setVisible(true);										
			addSlice(avsBtCancelSlice, true);	
	}
	
	/**
	 * Clicking on the backbutton in the titlebar
	 */
	public void backExecuted(TitleBar tb) {
		// Leaves the same way as the cancel button.
		controller.navigateBackFromSteps();
	}
	
	/**
	 * Called when loading the data fails
	 */
	public void dataLoadError() {};
	/**
	 * Calls when loaded all items ready
	 */
	public void dataItemsReady(int totalCount) {};
	
	/**
	 * Calls when the user click on a Link
	 */
	public void linkAboutCC(String link) {
			// Passes the link text unchanged to the controller's openUrl.
			controller.openUrl(link); 			
	}	
	
	/**
	 * Calls when the user click on the button "cancel"
	 */
	public void btCancel() {
		controller.navigateBackFromSteps();			
	}	
	
	/**
	 * Calls when the user click on the button "proceed"
	 */
	public void btProceed() {
		//reloading the content without input
		if (adultShieldItem != null) 
			controller.showContentAfterAVS(adultShieldItem.getUnlockRefid(), "");		
	}	
	
	/**
	 * Calls when the user submits the input
	 */
	public void submitInput(String aInputText) {
		//reload the content with the given input
		if (adultShieldItem != null) 
			controller.showContentAfterAVS(adultShieldItem.getUnlockRefid(), aInputText);
	}

	/**
	 * To call Text-Input Screen 
	 */
	public void requestTextInsertion(ITextReceiver caller, String aFieldName, String aPrompt, String initialValue, int maxSize) {
		// Passes the request straight through to the controller.
		controller.requestTextInsertion(caller, aFieldName, aPrompt, initialValue, maxSize);
	}
}
