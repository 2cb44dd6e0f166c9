/*
 * Lists the children of a group node, or search results, under a title bar with a search, sort and
 * filter bar. Three fields shape the page: the filter values, their names and the search keywords.
 * All three are saved and restored together with the base list state through
 * ContentListModelDataBag. loadSearchResult switches into search mode: it shows the keyword
 * subtitle, hides the sort and filter bar and places the list under the subtitle. setFilters
 * leaves search mode and reloads. Filters and sort order reach the list's data provider under the
 * keys "filter" and "sort", and searches use "keywords" and, from the root, "domain". onItemsReady
 * then picks the title and enables or disables sort and filter.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgSimpleBar;
import com.zalvono.vfstore.controls.custom.SearchSortFilterBar;
import com.zalvono.vfstore.controls.custom.SearchSortFilterBar.ISffBarEvents;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.data.AdultShieldItem;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IFilterable;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.ISortable;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.IUnlockable;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.ModelDataBag;

public class ContentListPage extends ListGuiForm implements ISffBarEvents, ITitleBarEvents, IFilterable, ISortable, ITextReceiver, IUnlockable {

    // controls
    private TitleBar titleBar;
    /**
     * Sent to the list provider under "filter"; null means unfiltered. Only element 0 is compared
     * when deciding whether new filters differ.
     */
    private String[] filters = null;
    /**
     * Element 0 becomes the page title while no search keywords are set.
     */
    private String[] filterNames = null;
    /**
     * Non-null only while search results are shown; it drives the subtitle text and the title.
     */
    private String searchKeywords = null;
    private SearchSortFilterBar sortFilterBar = null;
    private SvgSimpleBar subTitleBar;

    public ContentListPage(IAppController controller) {
        super(controller, "/res/svg/TopBottomFrame.svg", null, -1);

        // titlebar
        titleBar = TitleBar.create(image, Localization.getL("SEARCH"), Localization.getL("BACK"), this);
        titleBar.setVisible(true);
        addControl(titleBar);

        // subtitle, added but hidden until a search is shown
        subTitleBar = new SvgSimpleBar(findSvgElement("SubTitleBar"), "");
        // Never set visible here, so it stays hidden until search mode turns it on.
        addControl(subTitleBar);

        // sort&filter control
        sortFilterBar = SearchSortFilterBar.create(image, this, this);
        sortFilterBar.setVisible(true);
        addControl(sortFilterBar);

        placeBeside(titleBar, sortFilterBar);
    }

    // titlebar
    public void backExecuted(TitleBar bar) {
        controller.navigateBack();
    }

    // search controls
    public void searchExecuted(SearchSortFilterBar bar) {
        if (controller != null) {
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
        }
    }

    public void sortExecuted(SearchSortFilterBar bar) {
        SortPopup sp = new SortPopup(this, this);
        sp.setListener(this);
        showPopup(sp);
    }

    public void filtersExecuted(SearchSortFilterBar bar) {
        if (controller != null) {
            // The current arrays are passed as they are, possibly null.
            controller.modalFiltersForm(filters, filterNames);
        }
    }

    public void layoutChanged(SearchSortFilterBar bar, int height, int width, int leadingnewwidth, int leadrearmargin) {
        IGuiControl ctrl = findControl("scrollabledatalist");
        ctrl.resize((int) ctrl.getX(), (int) ctrl.getY(), leadingnewwidth, width);
    }

    public void ctrlItemClicked(IGuiControl control) {
    }

    public void dataItemClicked(IDataItem dataitem) {
        // The match is exact, so subclasses and null items go to showContentDetails.
        if (dataitem != null && dataitem.getClass().equals(ExternalLinkItem.class)) {
            controller.openUrl(((ExternalLinkItem) dataitem).getLinkUri());
        } else {
            controller.showContentDetails(dataitem);
        }
    }

    // filtering
    public void setFilters(String[] newfilters, String[] filtersnames) {

        // dont change if nothing new
        if (filters != null && filters.length > 0 && newfilters != null && newfilters.length > 0) {
            // Example: old {"games","x"} and new {"games","y"} return early, since only element 0
            // is compared; old {"games"} and new {"music"} go on.
            if (filters[0].equals(newfilters[0])) {
                return;
            }
        } else if (newfilters == null && filters == null) {
            // Both null also counts as no change; one null and the other not, or an empty array on
            // either side, falls through to the update.
            return;
        }

        // update filters and dataprovider
        filters = newfilters;
        filterNames = filtersnames;
        // The filter is applied only when both values and names are non-empty; values without
        // names clear the provider's filter, yet the filters field still keeps them.
        if (filters != null && filters.length > 0 && filterNames != null && filterNames.length > 0) {
            IDataProvider dp = getListDataProvider();
            if (dp != null) {
                dp.setFilter("filter", filters);
            }
        } else {
            IDataProvider dp = getListDataProvider();
            if (dp != null) {
                dp.setFilter("filter", null);
            }
        }

        // relaod the list
        clearSearchMode();
        // Leaving search mode comes first, so the subtitle is hidden and the list is placed back
        // beside the title bar before the reload.
        reloadList();
    }

    // sorting
    public void sortBy(String sortby) {
        resetBehaviour();

        // update sortby
        IDataProvider dp = getListDataProvider();
        if (dp != null) {
            // A one-element array replaces the provider's sort; without a provider only the reload
            // runs.
            dp.setFilter("sort", new String[]{sortby});
        }

        // reload the content
        reloadList();
    }

    public void exitSortPopup() {
        resetBehaviour();
    }

    public void setTextField(String fieldname, String value) {
        // Empty text does nothing; the search is scoped to the current root.
        if (rootItem != null && controller != null && !value.equals("")) {
            controller.showSearchResult(rootItem.getNodeID(), value);
        }
    }

    // search
    public void loadSearchResult(INetworkContentLoader loader, String nodeid, String keywords) {

        // update the keywords
        searchKeywords = keywords;

        // update titlebars and layout
        if (searchKeywords != null) {
            // Example: keywords jazz give a subtitle of "jazz" in quotes; updateSearchTitle later
            // appends the item count.
            subTitleBar.setTitle("\"" + searchKeywords + "\"");
            subTitleBar.setVisible(true);
            sortFilterBar.setVisible(false);
            // The list is placed from the sort and filter bar's right and bottom edges even though
            // that bar is now hidden; a bar at x 0, width 240, y 40, height 30 gives 240 and 70.
            placeList(subTitleBar, (int) sortFilterBar.getX() + (int) sortFilterBar.getWidth(), (int) sortFilterBar.getY() + (int) sortFilterBar.getHeight());
        }


        // search from the root when no node is given
        if(nodeid==null){
            // The root value also selects the domain filter below.
            nodeid   = "/";
        }
        
        // relaod
        loadDataProvider(loader, nodeid);

        // update search keywords filters
        IDataProvider dp = getDataProvider();
        if (dp != null) {
            // The keywords go on the provider that getDataProvider returns after loadDataProvider,
            // before fetchContent runs.
            dp.setFilter("keywords", new String[]{keywords});

            // searching from the root covers all domains
              if (nodeid.equals("/")) {
                // Only a root search gets the three-domain filter; a search under a node stays
                // within it.
                dp.setFilter("domain", new String[]{"superstore", "musicstore", "vlive"});
            }
            
        }

        // load the content
        fetchContent();
    }

    public void insertionCancelled(String reason) {
    }

    public void unlockAndLoad(INetworkContentLoader loader, String refId, String pin) {
        if (rootItem != null) {
            attachDataProvider(loader.getAvsUnlockProvider(rootItem.getNodeID(), refId, pin));
        }
    }

    // override of the protected onItemsReady from listguiform
    protected final void onItemsReady() {
        if (rootItem != null) {
            if (rootItem instanceof AdultShieldItem) {
                // The AVS page is requested, yet the title and bar state are still set below.
                controller.showAVSPage(rootItem);
            }

            // set the title
            if (searchKeywords != null) {
                titleBar.setTitle(Localization.getL("SEARCH"));
                updateSearchTitle();
            } else {
                if (filterNames != null && filterNames.length > 0) {
                    // A chosen filter's first name wins over the root's own name.
                    titleBar.setTitle(filterNames[0]);
                } else {
                    titleBar.setTitle(rootItem.getName());
                }

                // for group items, sort and filter follow whether the group is dynamic; filter only when not imposed
                if (rootItem instanceof GroupItem) {
                    if (((GroupItem) rootItem).isDynamic()) {
                        sortFilterBar.disableSort();
                        // An imposed filter leaves the filter button as it is; only sort always
                        // follows isDynamic.
                        if (filters == null) {
                            sortFilterBar.disableFilter();
                        }
                    } else {
                        sortFilterBar.enableSort();
                        if (filters == null) {
                            sortFilterBar.enableFilter();
                        }
                    }
                }
            }
        }
    }

    public void rootItemReloadedFromList(IDataItem newRoot) {
        if (newRoot != null) {
            // A null new root keeps the old one; onItemsReady runs either way.
            rootItem = newRoot;
        }
        onItemsReady();
    }

    // model updated data saving
    public void setModelData(INetworkContentLoader loader, ModelDataBag bag) {

        if (bag instanceof ContentListPage.ContentListModelDataBag) {
            ContentListPage.ContentListModelDataBag moddata = (ContentListPage.ContentListModelDataBag) bag;
            // The page's own fields are restored before the base list state is handed on.
            filters = moddata.getFilters();
            filterNames = moddata.getFilternames();
            searchKeywords = moddata.getSearchkeywords();
            if(searchKeywords!=null){
                // The count comes from rootItem as it stands at this moment; a non-group root
                // shows 0.
                updateSearchTitle();
                subTitleBar.setVisible(true);
                sortFilterBar.setVisible(false);
                placeList(subTitleBar, (int) sortFilterBar.getX() + (int) sortFilterBar.getWidth(), (int) sortFilterBar.getY() + (int) sortFilterBar.getHeight());
            }
            else{
                // Without keywords the page leaves search mode if the subtitle is showing.
                clearSearchMode();
            }
            
            
            
            super.setModelData(loader, moddata.getListformbag());
        }
    }

    public ModelDataBag getModeldata() {
        // The arrays go into the bag by reference, not as copies.
        return new ContentListModelDataBag(super.getModeldata(), filters, filterNames, searchKeywords);
    }

    /**
     * Snapshot of the base list state plus this page's filters, filter names and keywords.
     */
    private class ContentListModelDataBag extends ModelDataBag {
        private ModelDataBag listFormBag;
        private String[] filters;
        private String[] filterNames;
        private String searchKeywords;

        public ContentListModelDataBag(ModelDataBag listForm, String[] filters, String[] filtersnames, String searchkeywords) {
            listFormBag = listForm;
            this.filters = filters;
            this.filterNames = filtersnames;
            searchKeywords = searchkeywords;
        }

        public String getSearchkeywords() {
            return searchKeywords;
        }

        public String[] getFilters() {
            return filters;
        }

        public String[] getFilternames() {
            return filterNames;
        }

        public ModelDataBag getListformbag() {
            return listFormBag;
        }
    }

    private void clearSearchMode(){
        // The title reverts only to a filter name; without filter names it keeps its current text.
        if (filterNames != null && filterNames.length > 0) {
            titleBar.setTitle(filterNames[0]);
        }
        // Checks visibility, so a page not in search mode keeps its layout untouched.
        if(subTitleBar.isVisible()){
            subTitleBar.setTitle("", false);
            subTitleBar.setVisible(false);
            placeBeside(titleBar, sortFilterBar);
        }
    }
    
    private void updateSearchTitle(){
        int nrofitems = 0;
        if (rootItem != null && rootItem instanceof GroupItem) {
            nrofitems = ((GroupItem) rootItem).getNrOfItems();
        }
        // Example: keywords jazz and a group root with 12 items give "jazz" in quotes followed by
        // two spaces and (12); a non-group root gives (0).
        subTitleBar.setTitle("\"" + searchKeywords + "\"" + "  (" + Integer.toString(nrofitems) + ")");
    }
    
    
}
