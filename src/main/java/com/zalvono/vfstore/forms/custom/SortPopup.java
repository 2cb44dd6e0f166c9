/*
 * Shows three sort buttons over a content list and passes the chosen key, "date", "name" or
 * "rating", to the sortable. The constructor works out the popup's touch area from the button
 * bounds, taking the buttons as a column that starts at the date button. Presses outside that area
 * cancel the popup through the parent list.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.forms.PopupForm;
import com.zalvono.vfstore.interfaces.ISortable;

public class SortPopup extends PopupForm implements IButtonEvents {
    
    private SvgButton dateButton;
    private SvgButton nameButton;
    private SvgButton ratingButton;
    
    private ISortable  sortable = null;
    private ContentListPage contentList;
    
    private int  bottomY;
    private int  rightX;

    public SortPopup(ContentListPage parent, ISortable sortable) {
        super(null,null);
        
        image = new SvgDocumentCache().getImage("/res/svg/SortOptions.svg",-1, -1, -1, -1);
        
        dateButton = new SvgButton(findSvgElement("btSortopt1"), Localization.getL("DATE"), this);
        dateButton.setVisible(true);
        addControl(dateButton);
        nameButton = new SvgButton(findSvgElement("btSortopt2"), Localization.getL("NAME"), this);
        nameButton.setVisible(true);
        addControl(nameButton);
        ratingButton = new SvgButton(findSvgElement("btSortopt3"), Localization.getL("RATING"), this);
        ratingButton.setVisible(true);
        addControl(ratingButton);
        
        this.sortable = sortable;
        
        this.contentList = parent;
        
        // Bottom edge is the date button's top plus all three heights; a top of 100 with heights
        // of 40 gives 220.
        bottomY = (int)(dateButton.getY() + dateButton.getHeight() + nameButton.getHeight() + ratingButton.getHeight());
        // Right edge comes from the date button only, so the buttons are taken to share its right
        // edge.
        rightX = (int)(dateButton.getX() + dateButton.getWidth());
    }

    public void btActivated(SvgButton source) {
        // Each button maps to one sort key; a source matching no button is ignored.
        if (source == dateButton)
            sortable.sortBy("date");
        else if (source == nameButton)
            sortable.sortBy("name");
        else if (source == ratingButton)
            sortable.sortBy("rating");
    }
    
    public void pressed(int x, int y) {
        super.pressed(x,y);
        //if touch event outside the rectangle, cancel popup
        if (x > rightX)
            contentList.popUpCancel();
        // A press left of any button's left edge counts as outside, so the rightmost left edge is
        // the limit that applies.
        if (x < dateButton.getX() || x < nameButton.getX() || x < ratingButton.getX())
            contentList.popUpCancel();
        
        if (y > bottomY)
            contentList.popUpCancel();
        if (y < dateButton.getY())
            contentList.popUpCancel();
    }

}
