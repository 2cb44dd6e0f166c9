/*
 * Top-level apps area: a title bar, a cover-flow carousel of promoted items and a search bar
 * beside it, above the list inherited from ListGuiForm. Loading a node feeds the carousel from the
 * node's "/PR_Tp" path and the list from the node itself, and saving or restoring page state wraps
 * both halves in one AreaPageModelBag. Clicked groups open a content list or a category depending
 * on isGroupOfGroups, and external links open their URL. Carousel picks record their promo ID and
 * open the node. Entered search text goes to the controller as a search under the root node.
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
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.data.StoreItem;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.IUnlockable;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.ModelDataBag;

public class AreaPage extends ListGuiForm implements ICoverFlowFlatBarEvents, ISearchCommandBarEvents, ITitleBarEvents, ITextReceiver, IUnlockable {

    // controls
    private TitleBar titleBar = TitleBar.create(image, Localization.getL("APPS"), Localization.getL("BACK"), this);
    private CoverFlowFlatBar carouselBar;

    public AreaPage(IAppController controller) {
        // Field initializers such as titleBar's run right after this call, so they see image as
        // the base constructor set it.
        super(controller, "/res/svg/TopBottomFrame.svg", null, -1);

        // titlebar
        titleBar.setVisible(true);
        addControl(titleBar);

        // carousel
        carouselBar = CoverFlowFlatBar.create(image, Localization.getL("TOP10_SHOP"), this);
        carouselBar.setVisible(true);
        addControl(carouselBar);

        // search
        SearchCommandBar scmd = SearchCommandBar.create(image, "scmdLocal", Localization.getL("SEARCH"), this);
        scmd.setVisible(true);
        addControl(scmd);

        // The search bar is placed beside the carousel, not beside the title bar.
        placeBeside(carouselBar, scmd);
    }

    // titlebar
    public void backExecuted(TitleBar bar) {
        if (controller != null) {
            controller.navigateBack();
        }
    }

    // search controls
    public void searchExecuted(SearchCommandBar bar) {
        if (controller != null) {
            // This page is the receiver, so entered text comes back through setTextField and a
            // cancel through insertionCancelled, which does nothing.
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
        }
    }

    // promo area
    public void selectedCoverFlowItem(CoverFlowFlatBar cffb, IDataItem selectedItem) {
        if (controller != null) {
            if (selectedItem instanceof StoreItem)
             {
                // Only StoreItem picks record a promo ID; every pick is then shown with showNode.
                controller.setLastClickedPromoID(((StoreItem) selectedItem).getPromoID(), selectedItem.getNodeID());
            }
            controller.showNode(selectedItem);
        }
    }

    public void ctrlItemClicked(IGuiControl control) {
    }

    public void dataItemClicked(IDataItem dataitem) {
        if (controller != null) {
            // Items that are neither groups nor external links are ignored.
            if (dataitem instanceof GroupItem) {
                GroupItem group = (GroupItem) dataitem;
                // A group with isGroupOfGroups false opens as a content list; otherwise it goes to
                // showCategory.
                if (!group.isGroupOfGroups()) {
                    controller.showContentList(dataitem);
                } else {
                    controller.showCategory(dataitem);
                }
            } else if (dataitem instanceof ExternalLinkItem) {
                if (controller != null) {
                    controller.openUrl(((ExternalLinkItem) dataitem).getLinkUri());
                }
            }
        }
    }

    public void setTextField(String fieldname, String fieldvalue) {
        // No root, no controller, a null value or empty text does nothing.
        if (rootItem != null && controller != null && fieldvalue != null) {
            if (fieldvalue.length() > 0) {
                if (fieldvalue.equals("*#erasecache#")) { // debug code
                    controller.dbg_eraseCache();
                } else { // normal flow
                    // The search is scoped to the current root's node ID.
                    controller.showSearchResult(rootItem.getNodeID(), fieldvalue);
                }
            }
        }
    }

    public void insertionCancelled(String reason) {
    }

    protected final void onItemsReady() {
        // The title stays at the localized APPS text until a root is loaded.
        if (rootItem != null) {
            // set the title
            titleBar.setTitle(rootItem.getName());
        }
    }

    public void prepareForDispose() {
        // The carousel is released before the base form.
        carouselBar.prepareForDispose();
        super.prepareForDispose();
    }

    public void unlockAndLoad(INetworkContentLoader loader, String refId, String pin) {
        if (rootItem != null) {
            // Swaps in an unlock provider for the same root node, built from the reference ID and
            // PIN; before a root is loaded the call does nothing.
            attachDataProvider(loader.getAvsUnlockProvider(rootItem.getNodeID(), refId, pin));
        }
    }

    // model updated data saving
    public void setModelData(INetworkContentLoader loader, ModelDataBag bag) {
        // Any other bag type is ignored, leaving both the list and the carousel untouched.
        if (bag instanceof AreaPage.AreaPageModelBag) {
            AreaPage.AreaPageModelBag moddata = (AreaPage.AreaPageModelBag) bag;
            // The list state is restored before the carousel state.
            super.setModelData(loader, moddata.getFormmodelbag());
            carouselBar.setModelData(loader, moddata.getCarouselmodelbag());
        }
    }

    public ModelDataBag getModeldata() {
        // The argument order matches AreaPageModelBag: carousel state first, form state second.
        return new AreaPageModelBag(carouselBar.getModeldata(),
                super.getModeldata());
    }

    public void showContentNode(INetworkContentLoader loader, String nodeid) {
        // Example: node "/apps" makes the carousel load "/apps/PR_Tp" while the list loads
        // "/apps".
        carouselBar.showContentNode(loader, nodeid + "/PR_Tp");
        super.showContentNode(loader, nodeid);
    }

    /**
     * Pairs the carousel's saved state with the base form's, so one bag restores both.
     */
    private class AreaPageModelBag extends ModelDataBag {
        private ModelDataBag carouselModelBag;
        private ModelDataBag formModelBag;

        public AreaPageModelBag(ModelDataBag carousel, ModelDataBag form) {
            carouselModelBag = carousel;
            formModelBag = form;
        }

        public ModelDataBag getCarouselmodelbag() {
            return carouselModelBag;
        }

        public ModelDataBag getFormmodelbag() {
            return formModelBag;
        }
    }
}
