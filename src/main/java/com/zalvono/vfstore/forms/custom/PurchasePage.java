/*
 * Shows one step of a purchase flow for a downloadable item and moves to the next step when asked.
 * setContent supplies the item. requestPurchaseStep builds a new provider for the item's node and
 * the last clicked promo, shows a waiting layout, and calls loadAsync with the typed field values
 * and this page as listener. The provider answers through dataItemsReady, which rebuilds the slice
 * list from its options, or through dataLoadError. On a final step, the first selectable option
 * with an http link starts a 3-second timer. When it fires, the page opens that link and navigates
 * back; back, link clicks and popup exits cancel it.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice.IContentDetailsSliceEvents;
import com.zalvono.vfstore.controls.slices.purchase.PSExternalLinkSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSExternalLinkSlice.IPSExternalLinkSliceEvents;
import com.zalvono.vfstore.controls.slices.purchase.PSInputFieldSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSInputFieldSlice.IPSInputFieldSliceEvents;
import com.zalvono.vfstore.controls.slices.purchase.PSListSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSSelectableOptionSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSSelectableOptionSlice.IPSSelectableOptionSliceEvents;
import com.zalvono.vfstore.controls.slices.purchase.PSTextSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSTextSlice.IPSTextSliceEvents;
import com.zalvono.vfstore.controls.slices.purchase.PSTitleSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSTitleSlice.IPSTitleSliceEvents;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.StoreItem;
import com.zalvono.vfstore.data.ps.PSExternalLink;
import com.zalvono.vfstore.data.ps.PSInputField;
import com.zalvono.vfstore.data.ps.PSSelectableOption;
import com.zalvono.vfstore.data.ps.PSText;
import com.zalvono.vfstore.forms.SliceGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider.IPSOptionsProviderEvents;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class PurchasePage extends SliceGuiForm implements ITitleBarEvents, 
        IContentDetailsSliceEvents, IPSExternalLinkSliceEvents, 
        IPSInputFieldSliceEvents, IPSSelectableOptionSliceEvents, 
        IPSTextSliceEvents, IPSTitleSliceEvents, IModalTextScreen,
        IPSOptionsProviderEvents {
    
    
    
    /**
     * Options of the step now shown; dataItemsReady replaces them on each load and adds their
     * slices in the same order.
     */
    private IPSOptionItem[]  options;
    /**
     * Replaced on each requestPurchaseStep; dataItemsReady reads options and lastStep from it, so
     * a request must come before the callback.
     */
    private IPSOptionsProvider provider;
    private TitleBar  titleBar;
    /**
     * Created once and re-added at the top of the list each time the list is cleaned.
     */
    private PSTitleSlice  titleSlice;
    /**
     * Set only by setContent; its node ID is the content ID of every provider request, and null is
     * passed while it is unset.
     */
    private StoreItem  item;
    /**
     * Input slices of the step on screen; requestPurchaseStep reads their values, and only
     * dataItemsReady empties the vector.
     */
    private Vector inputSlices;
    //link opened automatically on the last step
    private String autoOpenLink = null;
    /**
     * Armed by dataItemsReady for the auto-open step; the timer task sets it to null after it
     * runs.
     */
    Timer autoBackTimer = null;
    
    /**
     * Copied from provider.lastStep() on each load; it gates both the auto link and the
     * navigate-back in linkSelect.
     */
    private boolean last = false;
    
    public PurchasePage(IAppController controller) {
        super(controller, "/res/svg/TopBottomFrame.svg", true);
        
        // Create the TitleBar
        titleBar = TitleBar.create(image, "", Localization.getL("BACK"), this);
        titleBar.setVisible(true);
        titleBar.getChildFromId("btBack").setTitle(Localization.getL("BACK"));
        addControl(titleBar);
        
        //create title purchase page
        titleSlice = PSTitleSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
        
        inputSlices = new Vector();
        
        // Positions the slice list relative to the title bar within the form's full size.
        placeList(titleBar, getWidth(), getHeight());
    }

    public void backExecuted(TitleBar source) {
        // Cancelled first, so a pending auto-open cannot fire after the page has been left.
        cancelAutoTimer();
        controller.navigateBackAndReload();
    }
    
    /**
     * Input field slices receive this page as their modal screen, so their text requests are
     * forwarded here to the controller.
     */
    public void requestTextInsertion(ITextReceiver source, String id, String title, String text, int maxLength) {
        controller.requestTextInsertion(source, id, title, text, maxLength);
    }

    /**
     * Rebuild order matters: clean the list, forget the old input slices and clear the auto link,
     * then read the new options before any slice is added.
     */
    public void dataItemsReady() {
        sliceList.hideLoadingBar();
        sliceList.clean();
        inputSlices.removeAllElements();
        // A step arms the automatic link only from its own options.
        autoOpenLink = null;
        
        options = provider.getOptions();
        last = provider.lastStep();
        
        //add header
        titleSlice.setVisible(true);
        addSlice(titleSlice, false);
        
        //add options list
        for (int i = 0; i < options.length; i++) {
            PSListSlice listSlice = null;
            boolean lastOption = false;
            
            // Only the final option passes true to addSlice; with 3 options, only i == 2 does.
            if (i == (options.length-1))
                lastOption = true;
            
            // The class must match exactly, so subclasses of PSText do not take this branch.
            if (options[i].getClass().equals(PSText.class)) {
                
                //text can have different types, based on the length
                PSTextSlice textSlice = PSTextSlice.create(1, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                textSlice.setPSOptionItem(options[i]);
                //if the text don't fit the normal slice, use a bigger one
                 if (textSlice.IsText2Long()) {
                    textSlice = PSTextSlice.create(2, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                    textSlice.setPSOptionItem(options[i]);
                    if (textSlice.IsText2Long()) {
                        textSlice = PSTextSlice.create(5, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                        textSlice.setPSOptionItem(options[i]);
                        if (textSlice.IsText2Long()) {
                            textSlice = PSTextSlice.create(10, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                            textSlice.setPSOptionItem(options[i]);
                            if (textSlice.IsText2Long()) {
                                textSlice = PSTextSlice.create(15, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                                textSlice.setPSOptionItem(options[i]);
                                if (textSlice.IsText2Long()) {
                                    textSlice = PSTextSlice.create(30, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                                    textSlice.setPSOptionItem(options[i]);
                                    if (textSlice.IsText2Long()) {
                                        textSlice = PSTextSlice.create(55, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                                        textSlice.setPSOptionItem(options[i]);
                                        //if too long, anyway this is the biggest we have
                                    }
                                }
                            }
                        }   
                    }
                }
                 
                textSlice.setVisible(true);
                addSlice(textSlice, lastOption);
                //skip rest of the loop
                continue;
            }
            
            // Each of the other exact classes maps to its own list slice; an option of any other
            // class gets no slice but still counts when lastOption is worked out.
            if (options[i].getClass().equals(PSExternalLink.class)) {
                listSlice = PSExternalLinkSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
            } else if (options[i].getClass().equals(PSSelectableOption.class)) {
                listSlice = PSSelectableOptionSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
                //check for auto mode
                if (last && (autoOpenLink == null) && ((PSSelectableOption)options[i]).getLink().startsWith("http"))
                    autoOpenLink = ((PSSelectableOption)options[i]).getLink();
            } else if (options[i].getClass().equals(PSInputField.class)) {
                // The page is passed twice, once as the event listener and once as the modal text
                // screen used for typing.
                listSlice = PSInputFieldSlice.create(0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this, this);
                // Kept so the next requestPurchaseStep can send what the user typed into this
                // field.
                inputSlices.addElement(listSlice);
            }
            
            if (listSlice != null) {
                listSlice.setPSOptionItem(options[i]);
                listSlice.setVisible(true);
                addSlice(listSlice, lastOption);
            }
        }
        
        //check for auto behaviour
        if (autoOpenLink != null) {
            //cancel existing
            cancelAutoTimer();
        
            // A fresh Timer is made for each armed step, and its single task runs after 3000 ms.
            autoBackTimer = new Timer();
            autoBackTimer.schedule(new AutoDLAndBackTask(), 3000);
            //you have 3 seconds to cancel the autoExit        
        }
    }

    public void dataLoadError() {
        sliceList.hideLoadingBar();
        
        // The popup's listener is this page, so closing it runs popUpExit, which leaves the page.
        AlertPopup popup = new AlertPopup(Localization.getL("NETWORK_ERROR"), Localization.getL("NETWORK_ERROR_TEXT"), false, true, false);
        popup.setListener(this);
        showPopup(popup);
    }
    
    public void popUpExit(String value) {
        // Used both for the load-error alert and for any other popup; every exit also cancels the
        // timer and goes back.
        resetBehaviour();
        cancelAutoTimer();
        controller.navigateBackAndReload();
    }

    public void setContent(IDataItem item) {
        // Any other kind of item is ignored, and the previous item and title stay in place.
        if ((item == null) || !(item instanceof DownloadableItem))
            return;
        
        this.item = (DownloadableItem)item;
        
        titleBar.setTitle(this.item.getName());
        titleSlice.populateSvgWithData(this.item);
    }

    public void setStepId(String stepId) {
    }
    
    public void requestPurchaseStep(String requestId) {
        String contentID = null;
        if (item != null)
            contentID = item.getNodeID();
        // Each step request makes a new provider, so options from an earlier step are not reused.
        provider = AppBase.getSSApi().getPurchaseProvider(contentID, controller.getLastClickedPromoID());
    
        sliceList.clean();
        //add header
        titleSlice.setVisible(true);
        addSlice(titleSlice, false);
        // An empty text option that fills the list with a placeholder slice while the next step
        // loads.
        PSText waitingText = new PSText("", "");
    
        PSTextSlice textSlice = PSTextSlice.create(1, 0, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0, true, this);
        textSlice.setPSOptionItem(waitingText);
        textSlice.setVisible(true);
        addSlice(textSlice, true);

        //process user input
        Hashtable inputValues = new Hashtable(3);
        Enumeration inputSlicesEnum = inputSlices.elements();
        while (inputSlicesEnum.hasMoreElements()) {
            PSInputFieldSlice slice = (PSInputFieldSlice)inputSlicesEnum.nextElement();
            String key = slice.getKeyField();
            String text = slice.getTextField();
            if (key != null)
                inputValues.put(key.toLowerCase(), text);
        }
        sliceList.showLoadingBar();
        // The result arrives later through dataItemsReady or dataLoadError on this page.
        provider.loadAsync(requestId, inputValues, this);
    }

    public void contentGetIt(ContentDetailsSlice source, String did, String locId, String value) {
    }

    public void moreDescription() {
    }

    public void linkExt(String link) {
        cancelAutoTimer();
        controller.openUrl(link);
    }

    public void linkSelect(String link) {
        cancelAutoTimer();
        controller.openUrl(link);
        // Leaves the page only when this step armed the auto link, so the timer and a manual
        // choice both end on the previous screen.
        if (last && (autoOpenLink != null))
            controller.navigateBackAndReload();
    }

    /**
     * Synchronized because both the UI thread and the timer thread call it.
     */
    private synchronized void cancelAutoTimer() {
        if (autoBackTimer != null) {
            autoBackTimer.cancel();
        }
    }

    //opens the automatic link and leaves the page
    class AutoDLAndBackTask extends TimerTask {
        /**
         * Reads autoOpenLink when it runs, so it opens the link set by the most recent load.
         */
        public void run() {
            // Cancels its own Timer, so the timer's thread ends after this one-shot task.
            cancelAutoTimer();
            autoBackTimer = null;
            controller.openUrl(autoOpenLink);
            controller.navigateBackAndReload();
        }
    }
}
