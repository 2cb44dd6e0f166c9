/*
 * Shows all reviews of one item, with a title bar, a review slice and a search, recommend and
 * review bar placed beside the slice. Adding a review starts disabled. onItemsReady enables it
 * once the loaded root is a StoreItem that is already downloaded, and the review command then
 * opens the rate-review form for that root. Back navigates back; the search, recommend and click
 * callbacks do nothing.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.SearchRecommReviewBar;
import com.zalvono.vfstore.controls.custom.SearchRecommReviewBar.ISearchRecommReviewBar;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.slices.TitleReviewSlice;
import com.zalvono.vfstore.controls.slices.TitleReviewSlice.ITitleReviewSliceEvents;
import com.zalvono.vfstore.data.StoreItem;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class AllRateReviewPage extends ListGuiForm implements ISearchRecommReviewBar, ITitleBarEvents, ITitleReviewSliceEvents {
    private TitleReviewSlice reviewSlice;
    private SearchRecommReviewBar searchBar;
    /**
     * Set only when the loaded root is a StoreItem; a later root of another type leaves the
     * earlier value in place.
     */
    private StoreItem storeItem;

    public AllRateReviewPage(IAppController controller) {
        super(controller, "/res/svg/TopBottomFrame.svg", null, 4);

        // title bar
        TitleBar titlebar = TitleBar.create(image, Localization.getL("ALL_REVIEWS"), Localization.getL("BACK"), this);
        titlebar.setVisible(true);
        addControl(titlebar);

        // slice
        int topoffset = (int) titlebar.getHeight();
        // The slice starts at the bottom edge of the title bar, spans the form width and gets zero
        // height here.
        reviewSlice = TitleReviewSlice.create(0, topoffset, getWidth(), 0, true, this);
        reviewSlice.setVisible(true);
        addControl(reviewSlice);

        // searchbar
        searchBar = SearchRecommReviewBar.create(image, this);
        // Stays disabled until onItemsReady finds a downloaded StoreItem; nothing here disables it
        // again.
        searchBar.disableAddReview();
        searchBar.setVisible(true);
        addControl(searchBar);

        placeBeside(reviewSlice, searchBar);
    }

    public void ctrlItemClicked(IGuiControl control) {
    }

    public void dataItemClicked(IDataItem item) {
    }

    public void backExecuted(TitleBar bar) {
        controller.navigateBack();
    }

    public void searchExecuted(SearchRecommReviewBar bar) {
    }

    public void recommendExecutes(SearchRecommReviewBar bar) {
    }

    /**
     * The slice gets the root whatever its type; only the download check needs a StoreItem.
     */
    protected final void onItemsReady() {

        // update reviews
        reviewSlice.setDataItem(rootItem);

        // extract download status
        if (rootItem instanceof StoreItem) {
            storeItem = (StoreItem) rootItem;

            if (storeItem.getAlreadyDownloaded()) {
                searchBar.enableAddReview();
            }
        }
    }

    public void reviewExecuted(SearchRecommReviewBar bar) {
        // Passes rootItem directly; storeItem serves only the download check.
        controller.showRateReviewForm(rootItem);
    }
}
