/*
 * Builds the store's start page: a title bar whose button exits the app, a cover-flow carousel, a
 * global search bar and the list inherited from ListGuiForm. showContentNode loads the carousel
 * from the node ID with "/PR_Tp" appended and the list from the node itself. Picks in the carousel
 * record promo IDs on the controller before navigating, and list clicks either open an external
 * URL or show a content area. Saved state pairs the carousel's model bag with the list's, and
 * setModelData restores both.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.CoverFlowFlatBar;
import com.zalvono.vfstore.controls.custom.CoverFlowFlatBar.ICoverFlowFlatBarEvents;
import com.zalvono.vfstore.controls.custom.SearchCommandBar;
import com.zalvono.vfstore.controls.custom.SearchCommandBar.ISearchCommandBarEvents;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.data.StoreItem;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.ModelDataBag;

public class HomePage extends ListGuiForm implements 
CoverFlowFlatBar.ICoverFlowFlatBarEvents,
SearchCommandBar.ISearchCommandBarEvents,
ITitleBarEvents,
ITextReceiver {

    private TitleBar titleBar;
    private CoverFlowFlatBar coverFlowBar;

    public HomePage(IAppController owner) {
        super(owner, "/res/svg/TopBottomFrame.svg",null,-1);

        // The back button is labelled and used as exit on this page, as backExecuted shows.
        titleBar = TitleBar.create(image, Localization.getL("SHOP"), Localization.getL("EXIT"), true, this);
        titleBar.setVisible(true);
        titleBar.getChildFromId("btBack").setTitle(Localization.getL("EXIT"));
        addControl(titleBar);


        // Cover Flow
        coverFlowBar = CoverFlowFlatBar.create(image, Localization.getL("TOP10_SHOP"), this); 
        coverFlowBar.setVisible(true);
        addControl(coverFlowBar);

        //search command
        SearchCommandBar cmdBar = SearchCommandBar.create(image, "scmdGlobal", Localization.getL("SEARCH_ALL_SHOPS"), this);
        cmdBar.setVisible(true);
        addControl(cmdBar);

        //fix top bottom;
        placeBeside(coverFlowBar, cmdBar);
    }
    
    //---------------title bar events---------------
    public void backExecuted(TitleBar titlebar) {
        if (controller != null) {
            controller.exit();
        }
    }
    //----------------------------------------------

    //---------------search command events----------
    public void searchExecuted(SearchCommandBar command) {
        if (controller != null) {
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
        }
    }
    
    //-----------------ITextReceiver--------------
    public void setTextField(String command, String text) 
    {
        // Searching is accepted only after the list's root item has loaded. The node passed is
        // null, unlike DetailsPage, which passes its item's node ID; text must not be null.
        if (rootItem != null && controller != null && !text.equals("")) {
            controller.showSearchResult(null, text); 
        }
    }

    public void insertionCancelled(String command) {	
        
    }
    
    //----------------coverflow event-------------
    public void selectedCoverFlowItem(CoverFlowFlatBar coverFlowBar,
            IDataItem dataItem) {
        if (controller != null) {
            if (dataItem instanceof StoreItem) {
                // Stores the promo and node IDs that DetailsPage later passes to
                // getDataProviderForNode.
                controller.setLastClickedPromoID(((StoreItem) dataItem).getPromoID(), dataItem.getNodeID());
            }
            controller.showNode(dataItem);
        }
    }
    //----------------------------------------------

    @Override
    public void ctrlItemClicked(IGuiControl itemClicked) {
    }

    @Override
    public void dataItemClicked(IDataItem itemClicked) {
        // External links open their URI through the controller; every other item opens a content
        // area.
        if (itemClicked instanceof ExternalLinkItem) {
            if (controller != null) {
                controller.openUrl(((ExternalLinkItem) itemClicked).getLinkUri());
            }
        } else {
            if (controller != null) {
                controller.showContentArea(itemClicked);
            }
        }
    }
    
    protected final void onItemsReady()
    {
        // Replaces the localized "SHOP" title with the root item's name once the list data is
        // ready.
        if (rootItem != null) {
            titleBar.setTitle(rootItem.getName());
        }
    }
    
    public void setModelData(INetworkContentLoader contentLoader, ModelDataBag mdb) {
        // Other bag types are ignored; the list state is restored first, then the carousel state.
        if (mdb instanceof HomePageModelBag)
        {
            HomePageModelBag homepagemdb=(HomePageModelBag) mdb;
            super.setModelData(contentLoader, homepagemdb.getFormmodelbag());
            coverFlowBar.setModelData( contentLoader,homepagemdb.getCarouselmodelbag());
        }
    }
    
    public ModelDataBag getModeldata() { 
         // The carousel bag must come first and the list bag second, matching the constructor that
         // the getters read back.
         return new HomePageModelBag(coverFlowBar.getModeldata(),super.getModeldata());
    }
    
    public void showContentNode(INetworkContentLoader contentLoader, String nodeID) {
    	// The carousel loads from a sub-node under the same node; for example, node "abc" loads
    	// "abc/PR_Tp".
    	coverFlowBar.showContentNode(contentLoader, nodeID + "/PR_Tp");
    	super.showContentNode(contentLoader, nodeID);
    }
    
    public void prepareForDispose() {
        // The carousel is disposed first, because the superclass disposal is not shown to release
        // it.
        coverFlowBar.prepareForDispose();
        super.prepareForDispose();
    }

    /**
     * Pairs the carousel's and the list's saved state, so one bag can restore both.
     */
    private static class HomePageModelBag extends ModelDataBag
    {
        private ModelDataBag carouselModelBag;
        private ModelDataBag formModelBag;

        public HomePageModelBag(ModelDataBag carouselModelBag,ModelDataBag formModelBag)
        {
            this.carouselModelBag = carouselModelBag;
            this.formModelBag=formModelBag;
        }

        public ModelDataBag getCarouselmodelbag() {
            return carouselModelBag;
        }

        public ModelDataBag getFormmodelbag() {
            return formModelBag;
        }

    }
}
