/*
 * Shows the details page for one downloadable item: a title bar and a search/rating/download bar
 * frame a vertical slice list whose first slice is the content details. showContentNode keeps the
 * item, asks the content loader for a data provider for its node and starts an async screenshot
 * load with this page as listener. When the load finishes, dataItemsReady either rebuilds the
 * slices in refreshContent from the returned root item or sends an AdultShieldItem to the
 * controller's AVS page. Every slice and bar event forwards to the controller using the shared
 * downloadableItem field. The left flag makes load replies that arrive after prepareForDispose do
 * nothing, and the model bag stores only the item so the page can be rebuilt later.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.SearchRatingDownBar;
import com.zalvono.vfstore.controls.custom.SearchRatingDownBar.ISearchRatingDownBarBar;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice;
import com.zalvono.vfstore.controls.slices.detailsPage.ContentDetailsSlice.IContentDetailsSliceEvents;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommBody;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommBody.IDetailsRecommBodyEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommFoot.IDetailsRecommFootEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommTitle;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsRecommTitle.IDetailsRecommTitleEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAddFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewAllFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewBody;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewBody.IDetailsReviewBodyEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewRerpProbFoot;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewRerpProbFoot.IDetailsReviewRerpProbFootEvent;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewTitle;
import com.zalvono.vfstore.controls.slices.detailsPage.DetailsReviewTitle.IDetailsReviewTitleEvent;
import com.zalvono.vfstore.controls.slices.purchase.PSTermCondLinkSlice;
import com.zalvono.vfstore.controls.slices.purchase.PSTermCondLinkSlice.IPSTermCondLinkSliceEvents;
import com.zalvono.vfstore.data.AdultShieldItem;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.SliceGuiForm;
import com.zalvono.vfstore.interfaces.IContentBrowser;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.IUnlockable;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.ModelDataBag;

public class DetailsPage extends SliceGuiForm implements 
SearchRatingDownBar.ISearchRatingDownBarBar, 
ITitleBarEvents, 
IContentDetailsSliceEvents, 
IDetailsRecommBodyEvent, 
IDetailsRecommFootEvent,
IDetailsRecommTitleEvent,
DetailsReviewAddFoot.IDetailsReviewFootEvent,
DetailsReviewAllFoot.IDetailsReviewFootEvent,
IDetailsReviewBodyEvent,
IDetailsReviewRerpProbFootEvent,
IDetailsReviewTitleEvent,
IPSTermCondLinkSliceEvents,
IContentBrowser,
IDataProvider.IDataProviderEvents,
ITextReceiver,
IUnlockable{


    /**
     * Current item, or null until showContentNode, dataItemsReady or setModelData sets it; most
     * event handlers check it for null before use.
     */
    private DownloadableItem downloadableItem;
    /**
     * Replaced on each showContentNode(String) and unlockAndLoad call; dataItemsReady reads the
     * root item from whichever provider was set last.
     */
    private IDataProvider dataProvider=null;

    private TitleBar titleBar;

    private ContentDetailsSlice contentDetailsSlice;

    private DetailsReviewTitle reviewTitle;
    private DetailsReviewBody reviewBody;
    private DetailsReviewAddFoot reviewAddFoot;
    private DetailsReviewAllFoot reviewAllFoot;
    private DetailsReviewRerpProbFoot reviewReportProbFoot;

    private DetailsRecommTitle recommTitle;
    private DetailsRecommBody recommBody;
    private DetailsRecommFoot recommFoot;

    private SearchRatingDownBar ratingDownBar;

    private PSTermCondLinkSlice termCondLinkSlice;
    
    /**
     * Set only by markForDetailsReload and never reset in this class; while true, setModelData
     * reloads from the network instead of rebuilding from the cached item.
     */
    private boolean reloadMarked=false;
    /**
     * Set in prepareForDispose so that a load reply arriving after the page is left does not touch
     * its slices or navigate.
     */
    private boolean left=false;
    
    public DetailsPage(IAppController owner) {
        super(owner, "/res/svg/TopBottomFrame.svg", true);

        titleBar = TitleBar.create(image, "", Localization.getL("BACK"), this);
        titleBar.setVisible(true);
        titleBar.getChildFromId("btBack").setTitle(Localization.getL("BACK"));
        addControl(titleBar);

        //search rating download
        ratingDownBar = SearchRatingDownBar.create(image, this);
        // Both buttons start disabled; refreshContent enables download for non-"express" price
        // types and rating for items already downloaded.
        ratingDownBar.disableAddRating();
        ratingDownBar.disableDownload();
        ratingDownBar.setVisible(true);
        addControl(ratingDownBar);

        //fix top bottom
        placeBeside(titleBar, ratingDownBar);

        //content Details
        contentDetailsSlice = ContentDetailsSlice.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , false, this);
        contentDetailsSlice.setVisible(true);
        // Every slice takes its y from sliceList.getCurrentPrintableHeight() when it is created, so
        // creation and add order follow the page layout from top to bottom.
        addSlice(contentDetailsSlice, true);
    }
    
    @Override
    public void showContentNode(INetworkContentLoader contentLoader, IDataItem dataItem) {
        // Items that are not a DownloadableItem are ignored, so no load starts and the page stays
        // empty.
        if (dataItem instanceof DownloadableItem)
        {
            downloadableItem=(DownloadableItem) dataItem;
            // Fills the details slice at once (flag false) from the passed item; refreshContent
            // later calls setDataItem again with true after the full data arrives.
            contentDetailsSlice.setDataItem(dataItem, false);
            titleBar.setTitle(downloadableItem.getName());
            showContentNode(contentLoader, dataItem.getNodeID());
        }
    }


    @Override
    public void showContentNode(INetworkContentLoader contentLoader, String nodeID) {
        // Passes along the promo IDs kept by the controller, which HomePage sets when a cover-flow
        // StoreItem is picked.
        dataProvider = contentLoader.getDataProviderForNode(nodeID, controller.getLastClickedPromoID(), controller.getLastClickedPromoNodeID());
        loadScreenshots();
    }

    private void loadScreenshots()
    {
        // The loading bar shown here is hidden again in both dataItemsReady and dataLoadError.
        sliceList.showLoadingBar();

        dataProvider.setFilter("metadata", new String[] {"screenshot"});
        dataProvider.setFilter("screenshotsize", new String[] {"3"});
        // This page is the listener, so the reply comes back through dataItemsReady or
        // dataLoadError.
        dataProvider.loadAsync(this, 0, 2); 
    }

    /**
     * Hides the loading bar and marks the details slice as failed; there is no retry, and slices
     * already added stay in place.
     */
    public void dataLoadError()
    {
        sliceList.hideLoadingBar();
        if (contentDetailsSlice != null) {
            contentDetailsSlice.setDataLoadError();
        }
    }
    
    /**
     * Adds slices below the details slice in a fixed order: review title, one body per review,
     * all-reviews footer, add-review footer, recommended title, bodies and footer, terms link,
     * then report-problem. Each slice takes the list's current printable height as its y, so the
     * add order is the on-screen order.
     */
    private void refreshContent()
    {
        if (downloadableItem != null)
        {
            contentDetailsSlice.setDataItem(downloadableItem, true);
            titleBar.setTitle(downloadableItem.getName());

            boolean allReadyDownload=downloadableItem.getAlreadyDownloaded();
            // For example, a price type of null or "express" leaves download disabled as set in
            // the constructor; any other value enables it.
            if (downloadableItem.getPriceType()!=null && !downloadableItem.getPriceType().equals("express") ){
                ratingDownBar.enableDownload();     
            }
            if (downloadableItem instanceof DownloadableItem)
            {
                IDataItem[] reviews=downloadableItem.getReviews();
                IDataItem[] recomm=downloadableItem.getRecommended();				
                // Only an item the user already downloaded can be rated, both here and through the
                // add-review footer below.
                if (allReadyDownload)ratingDownBar.enableAddRating();

                if (reviews != null && reviews.length>0)
                {
                    reviewTitle = DetailsReviewTitle.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                    reviewTitle.setVisible(true);
                    addSlice(reviewTitle, true);
                    for (int i=0;i<reviews.length;i++){
                        // The reviewBody field keeps only the last body created; earlier ones stay
                        // reachable only through the slice list.
                        reviewBody = DetailsReviewBody.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                        reviewBody.setVisible(true);
                        reviewBody.setDataItem(reviews[i]);
                        addSlice(reviewBody, true);
                    }
                    // Uses the total review count, not the length of the array shown: with 5
                    // reviews in total the footer is added and given 5, while with 2 it is left
                    // out. It only appears when at least one review was returned.
                    if (downloadableItem.getNofReview()>2)
                    {								
                        reviewAllFoot = DetailsReviewAllFoot.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                        reviewAllFoot.setVisible(true);
                        reviewAllFoot.setDataItem(downloadableItem.getNofReview()); 
                        addSlice(reviewAllFoot, true);
                    }
                }

                if (allReadyDownload)
                {								
                    // Added whenever the item was downloaded, even if no reviews exist.
                    reviewAddFoot = DetailsReviewAddFoot.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                    reviewAddFoot.setVisible(true);
                    addSlice(reviewAddFoot, true);
                }

                //bottom recommended
                if (recomm!=null && recomm.length>0)
                {								
                    recommTitle = DetailsRecommTitle.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                    recommTitle.setVisible(true);
                    addSlice(recommTitle, true);

                    for (int i=0;i<recomm.length;i++){
                        recommBody = DetailsRecommBody.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                        recommBody.setVisible(true);
                        recommBody.setDataItem(recomm[i]); 
                        addSlice(recommBody, true);
                    }
                    recommFoot = DetailsRecommFoot.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                    recommFoot.setVisible(true);
                    // The footer is given the total recommended count from the item, not
                    // recomm.length.
                    recommFoot.setDataItem(downloadableItem.getNofRecomm());
                    addSlice(recommFoot, true);
                }

                //Terms and Conditions
                // The terms slice is built only when a terms URL exists, and it is filled from the
                // whole item.
                if (downloadableItem.getTermAndCondURL()!=null) {
                    termCondLinkSlice = PSTermCondLinkSlice.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                    termCondLinkSlice.populateSvgWithIData(downloadableItem);
                    termCondLinkSlice.setVisible(true);
                    addSlice(termCondLinkSlice, true);
                }

                //Report Problem
                reviewReportProbFoot = DetailsReviewRerpProbFoot.create(0	, sliceList.getCurrentPrintableHeight(), (int)sliceList.getWidth(), 0 , true, this);
                reviewReportProbFoot.setVisible(true);
                addSlice(reviewReportProbFoot, true);
            }
        }
    }


    /**
     * Sends the link together with the current item to controller.getContent, the same call used
     * by get-it and download.
     */
    public void linkExt(String externalLink) {
        controller.getContent(downloadableItem, externalLink);
    }

    public void dataItemsReady(int loadtype)
    {
        // Hidden before the left check so the bar also goes away when the page was already left.
        sliceList.hideLoadingBar();  
        
        if (left)return;
        IDataItem rootItem=dataProvider.getRootItem();

        // A DownloadableItem root replaces the current item and rebuilds the slices; an
        // AdultShieldItem opens the AVS page instead; a null root or any other type only hides the
        // loading bar.
        if (rootItem!=null && rootItem instanceof DownloadableItem)
        {
            downloadableItem=((DownloadableItem)rootItem);

            refreshContent();
        }
        if (rootItem!=null && rootItem instanceof AdultShieldItem)
        {
            controller.showAVSPage(rootItem);    
        }
    }

    public void prepareForDispose() {
        // Set before the superclass disposes the form, so a load reply that arrives later returns
        // early in dataItemsReady.
        left=true;
        super.prepareForDispose();
    }

    //---------------title bar events---------------
    public void backExecuted(TitleBar titlebar) {
        controller.navigateBack();
    }
    //----------------------------------------------

    //---------------ContentDetailsSlice---------------
    public void contentGetIt(ContentDetailsSlice contentDetailsSlice, String itemmvtype, String priceType, String packagedata) {
        // Only packagedata is used; the media type and price type the slice reports are ignored.
        controller.getContent(downloadableItem, packagedata); 
    }
    //----------------------------------------------

    //---------------DetailReview-------------------
    public void moreDescription() {
        controller.showMoreDescription(downloadableItem);
    }
    //----------------------------------------------
    public void popUpExit(String command) {
        super.popUpExit(command);
    }
    //---------------SearchRatingDowBar--------------------
    public void searchExecuted(SearchRatingDownBar searchRatingDownBar) {
        if (controller != null) {
            // This page is the text receiver, so the entered text comes back through setTextField
            // or insertionCancelled.
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
        }
    }

    public void downloadExecutes(SearchRatingDownBar searchRatingDownBar) {	
        // Takes the content URL from the details slice's own data rather than from
        // downloadableItem; nothing happens until the slice holds data.
        if (contentDetailsSlice.itemdata != null)
        {
            controller.getContent(downloadableItem, contentDetailsSlice.itemdata.getContentUrl());
        }
    }

    public void reviewExecuted(SearchRatingDownBar searchRatingDownBar) {
        if (downloadableItem!=null)
        {
            // The rating button and the add-review footer open the same rate/review form.
            controller.showRateReviewForm(downloadableItem);
        }
    }
    //----------------------------------------------

    //---------------DetailsReviewTitle--------------
    public void contentAllReviews() {
        if (downloadableItem!=null)
        {
            controller.showReviewsPage(downloadableItem);
        }    	
    }

    public void contentAddReviews() {
        if (downloadableItem!=null)
        {
            controller.showRateReviewForm(downloadableItem);
        }    	
    }
    //----------------------------------------------

    //---------------DetailsReviewRerpProbFoot-------
    public void reportProb() {
        if (downloadableItem!=null)
        {
            controller.showReportProblemPage(downloadableItem);
        }    
    }
    //----------------------------------------------

    //---------------DetailsRecommTitle-------------
    public void contentMoreRecomm() {
        if (downloadableItem!=null)
        {
            controller.showRecommendedPage(downloadableItem);
        }
    }
    //----------------------------------------------

    //---------------DetailsRecommBody--------------
    public void contentRecomm(IDataItem item) {
        if (item!=null)
        {
            // Opens a new details page for the recommended item; a null item is ignored.
            controller.showContentDetails(item);
        }
    }
    //----------------------------------------------
    
    //---------------ITextReceiver----------------
    public void setTextField(String command, String text) {
        // The search is scoped to the current item's node ID, and empty text is ignored; text must
        // not be null, since equals is called on it.
        if (downloadableItem != null && controller != null && !text.equals(""))
        {
            controller.showSearchResult(downloadableItem.getNodeID(), text);    	
        }  	
    }

    /**
     * Cancelling the search input needs no action here.
     */
    public void insertionCancelled(String command) {	
    	
    }
    //---------------ModelDataBag-----------------
    public ModelDataBag getModeldata() {
        // Only the item is stored, not the provider or slices, and it may be null; setModelData
        // rebuilds everything else from it.
        return new DetailItemBag(downloadableItem);
    }

    /**
     * Makes the next setModelData fetch fresh data rather than reuse the cached item.
     */
    public void markForDetailsReload()
    {
        reloadMarked=true;
    }
    
    /**
     * Uses the current item's node ID with the given unlock ref id and PIN. downloadableItem must
     * be non-null here. The reply goes through the same screenshot load and callbacks.
     */
    public void unlockAndLoad(INetworkContentLoader contentLoader, String refId, String pin) {
        dataProvider = contentLoader.getAvsUnlockProvider(downloadableItem.getNodeID(), refId, pin);
        loadScreenshots();
    }
    
    public void setModelData(INetworkContentLoader contentLoader, ModelDataBag mdb) {
        // Bags of any other type are ignored. With reloadMarked, the restored item goes through
        // the full network load; otherwise refreshContent builds the slices straight from the
        // cached item. A null item in the bag reaches neither path's slices, because
        // showContentNode skips it and refreshContent checks for null.
        if (mdb instanceof DetailItemBag)
        {
            downloadableItem=((DetailItemBag) mdb).getItem(); 
            if (reloadMarked)
            {
                showContentNode(contentLoader, downloadableItem);
            }
            else
            {
                refreshContent();
            }
        }
    }

    /**
     * Holds the details item between navigations; getModeldata creates it and setModelData reads
     * it back.
     */
    private static class DetailItemBag extends ModelDataBag
    {
        public DownloadableItem itemtocache;
        public DetailItemBag(DownloadableItem itemtocache)
        {
            this.itemtocache=itemtocache;
        }

        public DownloadableItem getItem()
        {
            return itemtocache;
        }

    }
}
