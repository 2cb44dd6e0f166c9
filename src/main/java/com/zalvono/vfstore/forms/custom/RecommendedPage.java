/*
 * Lists the recommended items under a chosen content node, with a title bar, a subtitle and a
 * search command bar. showContentNode with an item stores it, shows its name and loads its node.
 * The data provider is filtered to "recommended" before content is fetched. Clicking an item opens
 * its details. Search asks the controller for text and receives it in setTextField, which searches
 * from the root node.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgSimpleBar;
import com.zalvono.vfstore.controls.custom.SearchCommandBar;
import com.zalvono.vfstore.controls.custom.SearchCommandBar.ISearchCommandBarEvents;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class RecommendedPage extends ListGuiForm 
        implements ISearchCommandBarEvents, ITitleBarEvents, ITextReceiver {

    private TitleBar titleBar;
    private SvgSimpleBar subTitleBar;
    
    private DownloadableItem item;
    
    public RecommendedPage(IAppController controller) {
        super(controller, "/res/svg/TopBottomFrame.svg", null, -1);

        titleBar = TitleBar.create(image, Localization.getL("FILTER_RECC"), Localization.getL("BACK"), this);
        titleBar.setVisible(true);
        addControl(titleBar);
        
        subTitleBar = new SvgSimpleBar(findSvgElement("SubTitleBar"), Localization.getL("FILTER_RECC"));
        subTitleBar.setVisible(true);
        addControl(subTitleBar);
        
        //Create the CommandBar
        SearchCommandBar scmdLocal = SearchCommandBar.create(image, "scmdLocal", Localization.getL("SEARCH"), this);
        scmdLocal.setVisible(true);
        addControl(scmdLocal);
        
        // Places the subtitle bar beside the search command bar so the two share one row.
        placeBeside(subTitleBar, scmdLocal);
    }
  
    public void ctrlItemClicked(IGuiControl source) {
    }

    public void dataItemClicked(IDataItem content) {
        // Only downloadable items open details; clicks on other data items do nothing.
        if (!(content instanceof DownloadableItem))
            return;
        
        controller.showContentDetails(content);
    }
    
    public void showContentNode(INetworkContentLoader networkLoader, IDataItem content) {
        // Non-downloadable content is ignored, leaving the current title and list unchanged.
        if (!(content instanceof DownloadableItem))
            return;
        
        item = (DownloadableItem)content;
        
        titleBar.setTitle(item.getName());
        
        showContentNode(networkLoader, item.getNodeID());
    }
    
    public void showContentNode(INetworkContentLoader networkLoader, String node) {
        loadDataProvider(networkLoader, node);
        // The filter is set after the provider is loaded and before fetchContent, so even the
        // first fetch returns only recommended items.
        getDataProvider().setFilter("filter", new String[]{"recommended"});
        
        fetchContent();
    }
    
    public void dataItemsReady(int itemsFound) {
        super.dataItemsReady(itemsFound);
    }

    public void backExecuted(TitleBar source) {
        controller.navigateBack();
    }

    public void searchExecuted(SearchCommandBar source) {
        // This page is the text receiver, so the typed query of up to 40 characters comes back
        // through setTextField.
        if (controller!= null)
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
    }

    public void setTextField(String fieldName, String value) {
        // Nothing happens without a root node or a controller, and an empty query runs no search;
        // the search covers the root node's ID.
        if ((rootItem == null) || (controller == null) || value.equals(""))
            return;
        
        controller.showSearchResult(rootItem.getNodeID(), value);
    }

    public void insertionCancelled(String fieldName) {
    }


}
