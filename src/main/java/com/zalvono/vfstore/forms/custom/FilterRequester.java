package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.custom.TitleBar;
import com.zalvono.vfstore.controls.custom.TitleBar.ITitleBarEvents;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.data.FilterItem;
import com.zalvono.vfstore.data.StaticData;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * Lists the static filter items under a title bar and lets the user pick at most one filter. A
 * click reports the new choice to the controller at once, while Back reports the filter that
 * setCurrentFilters preselected, or none. Picking the filter that is already selected clears it
 * instead of applying it again.
 */
public class FilterRequester extends ListGuiForm implements
ITitleBarEvents {

    /**
     * Set only by setCurrentFilters; clicks do not update it, because a click already reports its
     * filter to the controller.
     */
    private ListItemControl selectedControl;

    public FilterRequester(IAppController owner) {
        super(owner, "/res/svg/TopBottomFrame.svg", StaticData.getFiltersItems(), -1);

        TitleBar titleBar = TitleBar.create(image, Localization.getL("MORE"), Localization.getL("BACK"), this);
        titleBar.setVisible(true);
        addControl(titleBar);

        placeList(titleBar, getWidth(), getHeight());
    }

    public void backExecuted(TitleBar titlebar) {
        // Sends the preselected filter's node ID and name, or null for both to report no filter.
        if (controller != null) {
            if (selectedControl != null) {
                controller.filtersToApply(new String[] {selectedControl.getDataItem().getNodeID()}, 
                        new String[] {selectedControl.getDataItem().getName()});
            }
            else {
                controller.filtersToApply(null, null);
            }
        }
    }

    public void setCurrentFilters(String[] nodeIDs, String[] values) {
        // A null array means no filter is active; a non-null array must hold at least one element,
        // since only the first ID is looked up.
        if (nodeIDs == null) return;

        selectedControl= findListItem(nodeIDs[0]);
        if (selectedControl!=null)
        {
            selectedControl.setSelected(true);
        }
    }

    public void ctrlItemClicked(IGuiControl itemClicked) {
    }


    public void dataItemClicked(IDataItem itemClicked) {
        // For example, with filter A preselected, clicking A again sends null, null and clears it,
        // while clicking B sends B. With nothing preselected, the clicked filter is sent. Items
        // that are not a FilterItem are ignored.
        if (itemClicked instanceof FilterItem) {
            if (selectedControl != null) {
                // Removes the highlight from the preselected row before the new choice is
                // reported.
                if (selectedControl.isSelected()) selectedControl.setSelected(false);

                if (controller != null) {
                    if (itemClicked.getNodeID().equals(selectedControl.getDataItem().getNodeID())) {
                        controller.filtersToApply(null, null);
                    }
                    else {
                        controller.filtersToApply(new String[] {itemClicked.getNodeID()}, 
                                new String[] {itemClicked.getName()});
                    }
                }
            }
            else {
                if (controller != null) {
                    controller.filtersToApply(new String[] {itemClicked.getNodeID()}, 
                            new String[] {itemClicked.getName()});
                }
            }
        }
    }
}
