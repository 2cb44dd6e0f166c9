/*
 * Category page with a title bar, a dual promo bar and a search bar beside it, above the list from
 * ListGuiForm. showContentNode loads promos from the node's "/PR_Tp" path before the list of the
 * node itself, and getModeldata and setModelData carry both halves in a CategoryPageModelBag.
 * Groups open through showContentList or showCategory depending on isGroupOfGroups, external links
 * open their URL, and promo picks record their promo ID before showNode. When the loaded root is
 * an AdultShieldItem the controller is asked for the AVS page, and unlockAndLoad swaps in an
 * unlock provider built from a reference ID and PIN.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.DualPromoTopBar;
import com.zalvono.vfstore.controls.custom.DualPromoTopBar.IDualPromoTopBarEvents;
import com.zalvono.vfstore.controls.custom.SearchCommandBar;
import com.zalvono.vfstore.controls.custom.SearchCommandBar.ISearchCommandBarEvents;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.data.AdultShieldItem;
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

public class CategoryPage extends ListGuiForm implements IDualPromoTopBarEvents, ISearchCommandBarEvents, ITitleBarEvents, ITextReceiver, IUnlockable {

    /**
     * Runs after the super(...) call returns, so it uses the image the base constructor set;
     * onItemsReady later replaces the title with the root's name.
     */
    private TitleBar titleBar = TitleBar.create(image, Localization.getL("CATEGORIES"), Localization.getL("BACK"), this);
    private DualPromoTopBar promoBar;
    private SearchCommandBar searchBar;

    public CategoryPage(IAppController controller) {

        // init
        super(controller, "/res/svg/TopBottomFrame.svg", null, -1);

        // add controls
        titleBar.setVisible(true);
        addControl(titleBar);

        // The promo bar gets an empty title.
        promoBar = DualPromoTopBar.create(image, "", this);
        promoBar.setVisible(true);
        addControl(promoBar);

        searchBar = SearchCommandBar.create(image, "scmdLocal", Localization.getL("SEARCH"), this);
        searchBar.setVisible(true);
        addControl(searchBar);

        // place promo and search
        placeBeside(promoBar, searchBar);

    }

    // search commands
    public void backExecuted(TitleBar bar) {
        if (controller != null) {
            controller.navigateBack();
        }
    }

    public void searchExecuted(SearchCommandBar bar) {
        if (controller != null) {
            // This page is the receiver, so entered text comes back through setTextField and a
            // cancel through insertionCancelled, which does nothing.
            controller.requestTextInsertion(this, Localization.getL("SEARCH_MIN"), Localization.getL("SEARCH"), "", 40);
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

    // show content promo
    public void showContentNode(INetworkContentLoader loader, String nodeid) {

        // make sure promos are retrieved if available first
        promoBar.showContentNode(loader, nodeid + "/PR_Tp");


        // Example: node "/games" sends "/games/PR_Tp" to the promo bar and "/games" to the list.
        super.showContentNode(loader, nodeid);
    }

    public void setTextField(String fieldname, String value) {
        if (rootItem != null && controller != null) {
            // Empty text does nothing; the search is scoped to the current root's node ID.
            if (!value.equals("")) {
                controller.showSearchResult(rootItem.getNodeID(), value);
            }
        }
    }

    public void insertionCancelled(String reason) {
    }

    // override of the protected onItemsReady from listguiform
    protected final void onItemsReady() {
        if (rootItem != null) {
            if (rootItem instanceof AdultShieldItem) {
                // The AVS page is requested, yet the method goes on and still sets the title from
                // the root.
                controller.showAVSPage(rootItem);
            }
            // set the title
            titleBar.setTitle(rootItem.getName());
        }
    }

    // dualpromo selection update
    public void selectedCarouselItem(DualPromoTopBar dualb, IDataItem selectedItem) {
        if (controller != null) {
            if (selectedItem instanceof StoreItem)
             {
                // Only StoreItem picks record a promo ID; every pick is then shown with showNode.
                controller.setLastClickedPromoID(((StoreItem) selectedItem).getPromoID(), selectedItem.getNodeID());
            }
            controller.showNode(selectedItem);
        }
    }

    // model updated data saving
    public ModelDataBag getModeldata() {
        // The argument order matches the bag constructor: promo state first, list state second.
        return new CategoryPageModelBag(
                promoBar.getModeldata(),
                super.getModeldata());
    }

    public void setModelData(INetworkContentLoader loader, ModelDataBag bag) {
        // Other bag types are ignored and nothing is restored.
        if (bag instanceof CategoryPage.CategoryPageModelBag) {
            CategoryPage.CategoryPageModelBag moddata = (CategoryPage.CategoryPageModelBag) bag;
            // The list state is restored before the promo bar's.
            super.setModelData(loader, moddata.getFormmodelbag());
            promoBar.setModelData(loader, moddata.getDualpromomodelbag());
        }
    }

    public void unlockAndLoad(INetworkContentLoader loader, String refId, String pin) {
        if (rootItem != null) {
            // Needs a loaded root; before that the call does nothing.
            attachDataProvider(loader.getAvsUnlockProvider(rootItem.getNodeID(), refId, pin));
        }
    }

    /**
     * Holds the promo bar's state and the base form's state for one save and restore round.
     */
    private class CategoryPageModelBag extends ModelDataBag {
        private ModelDataBag dualPromoModelBag;
        private ModelDataBag formModelBag;

        public CategoryPageModelBag(ModelDataBag promo, ModelDataBag form) {
            dualPromoModelBag = promo;
            formModelBag = form;
        }

        public ModelDataBag getDualpromomodelbag() {
            return dualPromoModelBag;
        }

        public ModelDataBag getFormmodelbag() {
            return formModelBag;
        }
    }
}
