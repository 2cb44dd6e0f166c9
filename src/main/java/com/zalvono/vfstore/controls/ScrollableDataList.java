/*
 * Shows the items of an IDataProvider as a scrolling list of item controls drawn into the host's
 * buffer, followed by a pagination slice whose previous and next actions load another page. Loads
 * are asynchronous: setDataProvider, reloadDataFromProvider, pagePrev and pageNext show the
 * loading bar and call loadAsync, and the provider answers through dataItemsReady or
 * dataLoadError. dataItemsReady rebuilds the controls and marks the buffer for a full redraw.
 * Touch input becomes delayed presses, clicks reported to the listener, or vertical drags that
 * change scrollOffset.
 */
package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.controls.listitems.ListItemFactory;
import com.zalvono.vfstore.controls.slices.PaginationSlice;
import com.zalvono.vfstore.controls.slices.PaginationSlice.IPaginationSliceEvents;
import com.zalvono.vfstore.data.AdultShieldItem;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.IDisposableControl;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Enumeration;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

public class ScrollableDataList extends ScrollableHost 
    implements IPaginationSliceEvents, IDataProviderEvents, IDisposableControl
{
    /**
     * List items are reported as their data item, other controls except the pagination slice as
     * the control; rootItemReloadedFromList fires on each successful load before the controls are
     * rebuilt.
     */
    public interface IScrollableDataListEvents
    {
        public abstract void ctrlItemClicked(IGuiControl igc);
        public abstract void dataItemClicked(IDataItem item);    
        public abstract void rootItemReloadedFromList(IDataItem item);    
    }

    private IDataProvider dataProvider = null;
    private IScrollableDataListEvents listener = null;
    /**
     * Child that accepted the last delayed press; released reports it as the clicked control and
     * then clears it.
     */
    private IGuiControl pressedControl = null;
    /**
     * -1 while no drag is active; otherwise the scrollOffset at the moment the drag started.
     */
    private int dragStartOffset = -1;
    /**
     * Index of the first item requested; pagePrev and pageNext move it by getNumElements2Load.
     */
    private int pageOffset = 0;
    public static final int defaultNumElementLoad = 15;
    private int elementsToLoad = -1;
    private Vector controls = new Vector();
    private SvgVFLoadingBar loadingBar;

    public ScrollableDataList(SVGImage root, String name, IDataProvider dataprovider, int numElementsToLoad) {
        super(root, name);
        // The loading bar must exist before setDataProvider, which sets its visibility, and
        // elementsToLoad must be set first because the page size is read there.
        loadingBar = SvgVFLoadingBar.create(root, Localization.getL("LOADING"));
        loadingBar.setVisible(false);
        elementsToLoad = numElementsToLoad;
        setDataProvider(dataprovider);
    }
    
    public void setRepainter(IRepainter r) {
        loadingBar.setRepainter(r);
        super.setRepainter(r);
    }
    
    public void reloadDataFromProvider() {
        // Reloads the current page; with no provider the loading bar is shown and stays until
        // something hides it.
        resetBuffer();
        loadingBar.setVisible(true);
        if(dataProvider != null) {
            dataProvider.loadAsync(this, pageOffset, getNumElements2Load());
        }
    }
    
    public IDataProvider setDataProvider(IDataProvider dataprovider) {
        // A null provider is ignored and null returned, keeping the current one. A provider that
        // already holds items is shown at once, otherwise the current page is loaded; the previous
        // provider is returned, null on the first call.
        if(dataprovider == null) {
            return null;
        }
        IDataProvider previousProvider = dataProvider;
        dataProvider = dataprovider;
        if(dataProvider.getItems() != null) {
            loadingBar.setVisible(false);
            rebuildItemControls();
        }
        else {
            loadingBar.setVisible(true);
            dataProvider.loadAsync(this, pageOffset, getNumElements2Load());
        }
        return previousProvider;
    }
    
    public int getNumElements2Load() {
        if(elementsToLoad == -1) {
            return defaultNumElementLoad;
        }
        return elementsToLoad;
    }

    public IDataProvider getDataProvider() {
        return dataProvider;
    }
    
    public String getId() {
        return "scrollabledatalist";
    }
    
    private void rebuildItemControls() {
        if(dataProvider == null) {
            return;
        }
        resetBuffer();
        controls.removeAllElements();
        IDataItem rootItem = null;

        int startIndex = 0;
        int totalItems = 0;

        // A GroupItem root supplies the window start and total count; a DownloadableItem root
        // counts reviews from index 0. With any other root, or none, both stay 0 and neither page
        // button is enabled.
        if((rootItem = dataProvider.getRootItem()) != null && rootItem instanceof GroupItem) {
            GroupItem groupitem = (GroupItem) rootItem;
            startIndex = groupitem.getStartIndex();
            totalItems = groupitem.getNrOfItems();
        }
        
        if(rootItem != null && rootItem instanceof DownloadableItem) {
            DownloadableItem downloadableItem = (DownloadableItem) rootItem;
            startIndex = 0;           
            totalItems = downloadableItem.getNofReview();
        }

        IDataItem[] items;
        if((items = dataProvider.getItems()) != null && items.length > 0) {
            for(int i = 0; i < items.length; i++) {
                // Each control is placed at y = printableHeight, the running height, with its
                // index in the page; printableHeight grows for every item, kept or not.
                IGuiControl control = ListItemFactory.getListItemForData(items[i], (int) getWidth(), -1, printableHeight, i);
                control.setRepainter(childRepainter);
                int h = (int) control.getHeight();
                // only controls that still fit in the buffer are kept
                if(bufferHeight - (printableHeight + h) > 0) {
                    controls.addElement(control);
                }
                printableHeight += h;
            }
            boolean hasPrevious;
            boolean hasNext;
            if(rootItem != null && rootItem instanceof DownloadableItem) {
                // hasPrevious enables previous and hasNext enables next. controls.size() counts only
                // the kept items, since the slice is added afterwards. Example: total 40, pageOffset
                // 15, 15 items gives 40 > 30, so next is enabled.
                hasPrevious = pageOffset > 0;
                hasNext = totalItems > elementsToLoad ? totalItems > pageOffset + controls.size() : false;
            } 
            else {
                // Example: total 40, startIndex 15, 15 kept items and page size 15 give 40 > 15
                // and 40 > 30, so next is enabled.
                hasPrevious = startIndex > 0;
                hasNext = totalItems > getNumElements2Load() ? totalItems > startIndex + controls.size() : false;
            }
            // The slice sits right below the last item, and its height is added to printableHeight
            // before updateMaxScroll; with no items no slice is added.
            IGuiControl paginationslice =
                PaginationSlice.create(
                    0, 
                    printableHeight, 
                    (int) getWidth(), 
                    0, 
                    hasPrevious, 
                    hasNext, 
                    this);
            paginationslice.setVisible(true);
            paginationslice.setRepainter(childRepainter);
            controls.addElement(paginationslice);
            printableHeight += (int) paginationslice.getHeight();
        }
        updateMaxScroll();
        // clipped and dirty together make the next paint redraw every control over the whole
        // buffer.
        clipped = true;
        dirty = true;
        requestRepaint();
    }
    
    public void dataItemsReady(int count) {
        loadingBar.setVisible(false);
        if(dataProvider != null && listener != null) {
            listener.rootItemReloadedFromList(dataProvider.getRootItem());            
        }
        rebuildItemControls();
        // An unlock provider is swapped for its clone after the rebuild unless the root item's
        // class is exactly AdultShieldItem; subclasses do not match getClass().equals.
        if(dataProvider != null && dataProvider.isUnlockProvider() && 
            !dataProvider.getRootItem().getClass().equals(AdultShieldItem.class)) {
            dataProvider = dataProvider.cloneDataProvider();
        }
    }
    
    public void dataLoadError() {
        // Only hides the bar; the controls from the previous load stay in place.
        loadingBar.setVisible(false);
    }
    
    public boolean pressed(int x, int y) { 
        if(isOutsideFromPoint(x, y)) {
            return false;
        }
        // Children are not told here; a DelayedPressedTimerTask is scheduled 50 ms later with the
        // press position, and pressedY marks the active press until released resets it.
        pressedY = y;
        pressedX = x;
        timer = new Timer();
        timer.schedule(new DelayedPressedTimerTask(this, x, y), 50L);
        return true;
    }
    
    protected final boolean handleDelayedPress(int x, int y) {
		// Screen to content coordinates: a list at y 40 with scrollOffset 100 maps a touch at y 60
		// to 120. Every control sees the press, and the last one to accept it becomes
		// pressedControl.
		int localX = x - (int) this.x;
        int localY = (y - (int) this.y) + scrollOffset;
        for(Enumeration enumeration = controls.elements(); enumeration.hasMoreElements();) {
            IGuiControl control = (IGuiControl) enumeration.nextElement();
            if(control.pressed(localX, localY)) {
                pressedControl = control;
            }
        }
        return true;
    }
    
    public boolean released(int x, int y)
    {
        // -1 means no press is active, so an extra release is ignored.
        if(pressedY == -1) {
            return true;
        }
        cancelTimer();
        dragStartOffset = -1;
        // Squared distance against clickThreshold: a move of 3 and 4 pixels gives 25.
        if((x-pressedX)*(x-pressedX)+(y-pressedY)*(y-pressedY) < clickThreshold) {
            pressedY = -1;
            IScrollableDataListEvents eventListener = listener;
            IGuiControl clickedControl = pressedControl;
            // With no listener the clicked control does not get its release either; a
            // PaginationSlice raises no listener event but still gets the release.
            if(eventListener != null && clickedControl != null) {
                if(clickedControl instanceof ListItemControl) {
                    eventListener.dataItemClicked(((ListItemControl) clickedControl).getDataItem());
                }
                else if(!(clickedControl instanceof PaginationSlice)) {
                    eventListener.ctrlItemClicked(clickedControl);
                }
                clickedControl.released(x - (int) this.x, (y - (int) this.y) + scrollOffset);
            }

        } 
        else {
            // A move past the click threshold is no click, so every control gets the release in
            // content coordinates.
            pressedY = -1;
			int localX = x - (int) this.x;
            int localY = (y - (int) this.y) + scrollOffset;
            for(Enumeration enumeration = controls.elements(); enumeration.hasMoreElements();) {
                IGuiControl control = (IGuiControl) enumeration.nextElement();
                control.released(localX, localY);
            }
        }
        pressedControl = null;
        return true;
    }
    
    public IGuiControl dragged(int x, int y) {
        if(pressedY == -1) {
            return null;
        }
        int distY = pressedY - y;
        if(dragStartOffset == -1) {
            // A drag starts only once the squared vertical move exceeds minDragThreshold. Moving
            // the finger up by distY scrolls down by distY.
            if(distY * distY > minDragThreshold) {
                cancelTimer();
                dragStartOffset = scrollOffset;
                // Example: pressed at 200 and finger at 150 give distY 50, so from scrollOffset 0
                // the list goes to 50 before clampScroll; the pressed child gets dragged only
                // here, at drag start.
                scrollOffset = dragStartOffset + distY;
                clampScroll();
                int localX = x - (int)this.x;
                int localY = (y - (int)this.y) + scrollOffset;
                if(pressedControl != null) {
                    pressedControl.dragged(localX, localY);
                }
            }
        }
        else {
            // Later moves are measured from the start offset rather than summed, so each event
            // sets the total scroll.
            scrollOffset = dragStartOffset + distY;
            clampScroll();
        }
        // Returns this while dragging; null means the move has not started a drag.
        if(dragStartOffset > -1) {
            requestRepaint();
            return this;
        }
        return null;
    }
    
    public void setListener(IScrollableDataListEvents listener) {
        this.listener = listener;
    }
    
    public void prepareForDispose() {
        // After this, dataProvider is null, so a late dataItemsReady skips the listener callback
        // and the clone step.
        if(repainter != null) {
            repainter = null;
        }
        loadingBar.prepareForDispose();
        if(dataProvider != null) {
            dataProvider.cancelRequest();
            dataProvider = null;
        }
    }
    
    public void pagePrev(PaginationSlice paginationslice) {
        resetBuffer();
        loadingBar.setVisible(true);
        // Steps back one page, floored at 0: offset 10 with page size 15 gives -5, then 0.
        pageOffset -= getNumElements2Load();
        if(pageOffset <= 0) {
            pageOffset = 0;
        }
        dataProvider.loadAsync(this, pageOffset, getNumElements2Load());
    }
    
    public void pageNext(PaginationSlice paginationslice) {
        resetBuffer();
        loadingBar.setVisible(true);
        // No upper bound here; the slice offers next only while hasNext held at the last rebuild.
        pageOffset += getNumElements2Load();
        dataProvider.loadAsync(this, pageOffset, getNumElements2Load());
    }
        
    public int preparePaint(int minx, int miny, int maxx, int maxy) {
        // The loading bar is prepared and finished with the list; the host's return value is
        // passed on.
        loadingBar.preparePaint(minx, miny, maxx, maxy);
        return super.preparePaint(minx, miny, maxx, maxy);
    }
    
    public void finishedPaint(int minx, int miny, int maxx, int maxy) {
        loadingBar.finishedPaint(minx, miny, maxx, maxy);
        super.finishedPaint(minx, miny, maxx, maxy);
    }
    
    public void paint(Graphics g) {
        loadingBar.paint(g);    
        if(dirty) {
            dirty = false;
            // Image.getGraphics returns a new Graphics whose clip is the whole image, so the
            // clipped pass redraws every control.
            Graphics bufferGraphics = buffer.getGraphics();
            if(clipped) {
                clipped = false;
                int minX = bufferGraphics.getClipX();
                int minY = bufferGraphics.getClipY();
                int maxX = bufferGraphics.getClipX() + bufferGraphics.getClipWidth();
                int maxY = bufferGraphics.getClipY() + bufferGraphics.getClipHeight();
                for(Enumeration controlsEnum = controls.elements(); controlsEnum.hasMoreElements();) {
                    IGuiControl control = (IGuiControl) controlsEnum.nextElement();
                    if(control.preparePaint(minX, minY, maxX, maxY) != -1) {
                        control.paint(bufferGraphics);
                        control.finishedPaint(minX, minY, maxX, maxY);
                    }
                }
            }
            else {
                // translate the screen clip into buffer coordinates
                int minX = g.getClipX();
                int minY = g.getClipY();
                int maxX = g.getClipX() + g.getClipWidth();
                int maxY = g.getClipY() + g.getClipHeight();
                // Example: list at x 0, y 40 with scrollOffset 100 turns screen clip rows 40..140
                // into buffer rows 100..200; negative results are raised to 0.
                if((minX = minX - (int) x) < 0) {
					minX = 0;
				}
                if((minY = (minY - (int) y) + scrollOffset) < 0) {
					minY = 0;
				}
                if((maxX = maxX - (int) x) < 0) {
					maxX = 0;
				}
                if((maxY = (maxY - (int) y) + scrollOffset) < 0) {
					maxY = 0;
				}
                bufferGraphics.setClip(minX, minY, maxX - minX, maxY - minY);
                for(Enumeration controlsEnum = controls.elements(); controlsEnum.hasMoreElements();) {
                    IGuiControl control = (IGuiControl) controlsEnum.nextElement();
                    if(control.preparePaint(minX, minY, maxX, maxY) != -1) {
                        control.paint(bufferGraphics);
                        control.finishedPaint(minX, minY, maxX, maxY);
                    }
                }
            }
        }
        super.paint(g);
    }
    
    public ListItemControl getItemByID(String id) {
		 // Returns the first list item whose data item's node ID equals id, or null; the
		 // pagination slice and items without a node ID are skipped.
		 for(Enumeration enumeration = controls.elements(); enumeration.hasMoreElements();) {
            IGuiControl control = (IGuiControl) enumeration.nextElement();
            if(control instanceof ListItemControl) {
                ListItemControl itemcontrol = (ListItemControl) control;
                if(itemcontrol != null && itemcontrol.getDataItem() != null
                   && itemcontrol.getDataItem().getNodeID() != null 
                   && itemcontrol.getDataItem().getNodeID().equals(id)) {
                    return itemcontrol;
                }
            }
        }
		return null;
	}
    
    public void showLoadingBar() {
        // Only visibility changes; no repaint is requested here.
        loadingBar.setVisible(true);
    }
    
    public void hideLoadingBar() {
        loadingBar.setVisible(false);
    }
}
