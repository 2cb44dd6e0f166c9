package com.zalvono.vfstore.controls.custom;

import com.j2mearmyknife.image.sources.SmartImage;
import com.j2mearmyknife.image.transformations.ImageTransformationResize;
import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.SvgTouchElement;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDisposableControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.navigation.ModelDataBag;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGLocatableElement;
import org.w3c.dom.svg.SVGRect;

/**
 * A five-slot carousel. Slot 2 shows the selected item, and slots 0-1 and 3-4 show two items on
 * each side. The order of promoItems is the carousel order, and currentIndex points at the centre
 * item.
 */
public class CoverFlowFlatBar extends SvgCommandBar implements SvgTouchElement.ITouchElementEvents, IDataProvider.IDataProviderEvents, IDisposableControl, IImageLoader.ILoaderEvents {

    /*
     * events has to rx events from the control
     */
    private ICoverFlowFlatBarEvents events = null;
    /*
     * data provider for the content
     */
    private IDataProvider dataProvider = null;
    /*
     * root item of the node, its name is shown as title
     */
    private IDataItem rootItem = null;
    /*
     * title is a placeholder for the category name, whatever
     */
    private SvgTextLabel titleLabel = null;
    /*
     * visual feedback for user about the current selected item (number)
     */
    private SvgTextLabel positionLabel = null;
    /*
     * shows the name of the selected promo
     */
    private SvgTextLabel nameLabel = null;
    /*
     * touch areas
     */
    private SvgTouchElement touchArea1 = null;
    private SvgTouchElement touchArea2 = null;
    private SvgTouchElement touchArea3 = null;
    private SvgTouchElement touchArea4 = null;
    private SvgTouchElement touchArea5 = null;
    /*
     * current selected icon index
     */
    private int currentIndex = -1;
    /*
     * where was first touch, used to work out slide direction
     */
    private int pressX = 0;
    /*
     * main promo icon collection
     */
    private SvgImagePlaceHolder[] iconPlaceHolders = new SvgImagePlaceHolder[5];
    /*
     * promo item collection 
     * a promo item is made of promo data
     * and the promo icon
     */
    private PromoItem[] promoItems = null;
    /*
     * slide threshold
     */
    private int swipeThreshold = 0;
    /*
     * rectengular area to drag the promo
     */
    private int areaLeft = 0;
    private int areaTop = 0;
    private int areaRight = 0;
    private int areaBottom = 0;
    /*
     * index of the touch area pressed, used to find our
     * if the press path crossed several touch area or not
     */
    private int pressedIndex = -1;
    /*
     * spacing between promo icon
     * placeholder are equally separated in the svg !
     */
    private int iconSpacing = 0;
    /*
     * scroll distance of a single animation frame
     */
    private int iconStep = 0;
    /*
     * current offset value, we apply it to the space
     * between the icon
     */
    private int animOffset = 0;
    /*
     * quantity of steps remaining to reach out the requested
     * destination
     */
    private int animSteps = 0;
    /*
     * timer used to trigger icon scroll frames
     */
    private Timer animTimer = null;
    /*
     * static loading image, the same for all the promos
     */
    private Image loadingImage = null;

    /*
     * PRIVATE CONSTRUCTOR
     *
     */
    private CoverFlowFlatBar(SVGElement command, String name, ICoverFlowFlatBarEvents e) {
        super(command, name);

        /*
         * create the text labels
         */
        titleLabel = new SvgTextLabel(findChildById("ICFSS"), "");
        positionLabel = new SvgTextLabel(findChildById("ICFSSPos"), "0 / 0");
        nameLabel = new SvgTextLabel(findChildById("ICFSSNameCont"), "");

        /*
         * build the touch areas
         * one touch area for each promo icon
         */
        touchArea1 = new SvgTouchElement(findChildById("btTouchAreaSSImg1"), "", this);
        touchArea2 = new SvgTouchElement(findChildById("btTouchAreaSSImg2"), "", this);
        touchArea3 = new SvgTouchElement(findChildById("btTouchAreaSSImg3"), "", this);
        touchArea4 = new SvgTouchElement(findChildById("btTouchAreaSSImg4"), "", this);
        touchArea5 = new SvgTouchElement(findChildById("btTouchAreaSSImg5"), "", this);
        
        
        /*
         * get the dragging area measures and calculate
         * the slide threshold
         */
        SVGElement elem = findChildById("DraggableAreaSS");
        // The cast assumes DraggableAreaSS is a locatable element. Its screen bounding box is kept
        // as plain integers so pressed() can test raw touch coordinates against it.
        SVGLocatableElement e1 = (SVGLocatableElement) elem;

        SVGRect rct = e1.getScreenBBox();

        areaLeft = (int) rct.getX();
        areaTop = (int) rct.getY();
        areaRight = (int) (areaLeft + rct.getWidth());
        areaBottom = (int) (areaTop + rct.getHeight());
        
        // A drag must cover more than a tenth of the area width to count as a swipe, e.g. 24
        // pixels on a 240-pixel-wide area.
        swipeThreshold = (areaRight - areaLeft) / 10;

        /*
         * associate the placeholders for the promo icons
         */
        iconPlaceHolders[0] = new SvgImagePlaceHolder(findChildById("IconImg1"));
        iconPlaceHolders[1] = new SvgImagePlaceHolder(findChildById("IconImg2"));
        iconPlaceHolders[2] = new SvgImagePlaceHolder(findChildById("IconImg3"));
        iconPlaceHolders[3] = new SvgImagePlaceHolder(findChildById("IconImg4"));
        iconPlaceHolders[4] = new SvgImagePlaceHolder(findChildById("IconImg5"));

        /*
         * add all the controls
         */
        this.addControl(titleLabel);
        this.addControl(positionLabel);
        this.addControl(nameLabel);

        this.addControl(touchArea1);
        this.addControl(touchArea2);
        this.addControl(touchArea3);
        this.addControl(touchArea4);
        this.addControl(touchArea5);

        /*
         * get the space between image placeholders
         * (we already ensured placeholders are equally separated
         * from each other, so we have the space between a single pair)
         */
        iconSpacing = iconPlaceHolders[2].iconx - iconPlaceHolders[1].iconx;
        /*
         * the animations use the icon spacing /5 determine the scrolling
         * step
         */
        iconStep = iconSpacing / 5;

        try {
            /*
             * Common loading image for the icons
             */
            loadingImage = Image.createImage(this.getClass().getResourceAsStream("/res/img/imageloading.png"));
            
            // resize the loading image
            ImageTransformationResize resizer = new ImageTransformationResize();
            // The loading image is scaled to the centre slot size, the same size requested for
            // every real icon, so both fill the same box.
            resizer.setTargetDimensions(iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
            
            loadingImage = resizer.process(new SmartImage(loadingImage)).getNativeImageObject();
            
        } catch (IOException ex) {
        }

        this.events = e;
    }

    /*
     * static constructor
     */
    public static CoverFlowFlatBar create(SVGImage svgi, String name, ICoverFlowFlatBarEvents e) {
        SVGElement elementById = (SVGElement) svgi.getDocument().getElementById("IconCFlowSSBar");

        return new CoverFlowFlatBar(elementById, name, e);
    }

    /*
     * preload the icon two positions after the current one
     */
    public void loadImageDX() {
        if (promoItems == null) {
            return;
        }
        // This does not wrap: when currentIndex + 2 runs past the end, nothing is requested.
        if (currentIndex + 2 < promoItems.length) {
            ItemImage itm_icon = promoItems[currentIndex + 2].promodata.getIcon();
            // A request is made only when no binary of the centre-slot size is held yet and a URL
            // exists.
            if (itm_icon != null && itm_icon.getBinaryForDimension(iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh) == null
                    && itm_icon.imgurl != null) {
                AppBase.getImageLoader().appendRequest(itm_icon.imgurl, this, iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
            }
        }
    }

    /*
     * preload the icon two positions before the current one
     */
    public void loadImageSX() {
        if (promoItems == null) {
            return;
        }
        // Same rule on the left side, with no wrap below index 0.
        if (currentIndex - 2 >= 0) {
            ItemImage itm_icon = promoItems[currentIndex - 2].promodata.getIcon();
            if (itm_icon != null && itm_icon.getBinaryForDimension(iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh) == null
                    && itm_icon.imgurl != null) {
                AppBase.getImageLoader().appendRequest(itm_icon.imgurl, this, iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
            }
        }
    }

    /*
     * timer task. Direction right to left
     */
    private class AnimTaskL extends TimerTask {

        private CoverFlowFlatBar owner = null;
        private int frameCount = 0;

        AnimTaskL(CoverFlowFlatBar owner) {
            this.owner = owner;
            frameCount = 0;
        }

        public void run() {
            frameCount++;
            int anim_delta = owner.iconStep;
            /*
             * here we scroll the promos
             * no suprises
             */
            owner.animOffset -= anim_delta;

            // Once the slide passes half a spacing, the next item becomes the centre and the
            // offset jumps by a full spacing so the drawing stays continuous. With spacing 62 and
            // step 12, frame 3 reaches -36, the index advances and the offset becomes 26.
            if (owner.animOffset < 0 - (owner.iconSpacing / 2)) {
                owner.currentIndex++;

                // Wraps from the last item back to the first.
                if (owner.currentIndex == owner.promoItems.length) {
                    owner.currentIndex = 0;
                }

                owner.animOffset += owner.iconSpacing;
            }

            // After five frames the task stops itself. animTaskCompleted must run before
            // moveImgSX, because moveImgSX returns at once while animTimer is still set. Each
            // remaining animSteps chains one more task.
            if (frameCount == 5) {
                owner.animTaskCompleted(this);
                owner.updateLabels();
                if (owner.animSteps > 0) {
                    owner.moveImgSX();
                }
            }

            owner.requestRepaint();
        }
    }

    /*
     * timer task. Direction left to right
     */
    private class AnimTaskR extends TimerTask {

        private CoverFlowFlatBar owner = null;
        private int frameCount = 0;

        AnimTaskR(CoverFlowFlatBar owner) {
            this.owner = owner;
            this.frameCount = 0;
        }

        public void run() {
            frameCount++;
            int anim_delta = owner.iconStep;

            owner.animOffset += anim_delta;

            // Mirror of AnimTaskL: crossing half a spacing to the right makes the previous item
            // central, wrapping from 0 to the last item.
            if (owner.animOffset > (owner.iconSpacing / 2)) {
                owner.currentIndex--;

                if (owner.currentIndex == -1) {
                    owner.currentIndex = owner.promoItems.length - 1;
                }

                owner.animOffset -= owner.iconSpacing;
            }

            // Same ordering as AnimTaskL: clear the timer first, then chain moveImgDX for the
            // remaining steps.
            if (frameCount == 5) {
                owner.animTaskCompleted(this);
                owner.updateLabels();
                if (owner.animSteps > 0) {
                    owner.moveImgDX();
                }
            }

            owner.requestRepaint();
        }
    }

    /*
     * called when timer task has completed its work
     */
    private void animTaskCompleted(TimerTask task) {
        // Clearing animTimer lets the next move start. Zeroing animOffset discards the step
        // rounding and snaps the icons onto the slots, and released() treats a non-zero offset as
        // a slide still under way.
        if (task != null) {
            task.cancel();
            // The Timer is cancelled too, so its thread ends with the step.
            if (animTimer != null) {
                animTimer.cancel();
            }
            animTimer = null;
            animOffset = 0;
        }
    }

    /*
     * start timer task for right to left movement
     */
    public void moveImgSX() {

        if (promoItems == null) {
            return;
        }

        // While a task runs, this call does nothing. Steps left in animSteps are picked up by the
        // running task when it finishes.
        if (animTimer != null) {
            return;
        }

        // Each task consumes one step, and one step moves one item.
        if (animSteps > 0) {
            animSteps--;
        } else {
            // nothing to do
            return;
        }

        animTimer = new Timer();
        // 80 ms per frame for five frames, so one step takes about 400 ms.
        animTimer.scheduleAtFixedRate(new AnimTaskL(this), 80, 80);
        return;
    }

    /*
     * start timer task for left to right movement
     */
    public void moveImgDX() {


        if (promoItems == null) {
            return;
        }

        if (animTimer != null) {
            return;
        }

        if (animSteps > 0) {
            animSteps--;
        } else {
            // nothing to do
            return;
        }

        animTimer = new Timer();
        animTimer.scheduleAtFixedRate(new AnimTaskR(this), 80, 80);
        return;
    }

    /*
     * single item nodes are not handled by this control
     */
    public void showContentNode(INetworkContentLoader content, IDataItem item) {
    }

    /*
     * get the data provider for the node and load its content
     */
    public void showContentNode(INetworkContentLoader content, String nodeName) {
        // The root item of an earlier node is dropped, so refresh() takes the new provider's.
        rootItem = null;
        this.dataProvider = content.getDataProviderForNode(nodeName, null, null);
        refresh();
    }

    /*
     * the dataProvider notifies us the data is ready to be processed
     */
    public void dataItemsReady(int resultCount) {
        // With no results promoItems becomes null, which paint, imageReady and the move methods
        // all treat as nothing to show.
        if (resultCount == 0) {
            // no data
            promoItems = null;
            return;
        }

        rootItem = dataProvider.getRootItem();
        updateTitle();

        int length = resultCount;
        
        promoItems = new PromoItem[length];
        

        /*
         * order the node items: even indexes descending,
         * then odd indexes ascending
         */
        int index = 0;
        // The walk starts from the highest even index. For example, 5 items give provider order
        // 4,2,0,1,3, and 6 items give 4,2,0,1,3,5.
        if ((length % 2) == 0) {
            index = length - 2;
        } else {
            index = length - 1;
        }
        for (int i = 0; i < length; i++) {
            /*
             * the image is created later, when available
             */
            promoItems[i] = new PromoItem(dataProvider.getItems()[index], null);
            if ((index % 2) == 0) {
                index -= 2;
                // After index 0 the walk turns to the odd indexes. With one item the loop has
                // already ended.
                if (index < 0) {
                    index = 1;
                }
            }
            else {
                index += 2;
            }
        }
        /*
         * current index zero based position
         */
        currentIndex = (length - 1) / 2;
        updateLabels();
        
        /*
         * check if we should load images
         */
        if (promoItems != null && promoItems.length != 0) {
            int countSelIcons = promoItems.length;

            // Requests the centre icon plus up to two neighbours on each side, using the same wrap
            // rule as paint().
            requestIconAt(currentIndex);
            int left_right_index = currentIndex + 1;
            if (left_right_index >= countSelIcons && countSelIcons > 4) {
                left_right_index = left_right_index - countSelIcons;
            }
            if (left_right_index < countSelIcons) {
                requestIconAt(left_right_index);
            }

            left_right_index = currentIndex - 1;
            if (left_right_index < 0 && countSelIcons > 4) {
                left_right_index = countSelIcons + left_right_index;
            }
            if (left_right_index >= 0) {
                requestIconAt(left_right_index);
            }

            left_right_index = currentIndex + 2;
            if (left_right_index >= countSelIcons && countSelIcons > 4) {
                left_right_index = left_right_index - countSelIcons;
            }
            if (left_right_index < countSelIcons) {
                requestIconAt(left_right_index);
            }

            left_right_index = currentIndex - 2;
            if (left_right_index < 0 && countSelIcons > 4) {
                left_right_index = countSelIcons + left_right_index;
            }
            if (left_right_index >= 0) {
                requestIconAt(left_right_index);
            }
        }

    }

    /*
     * load errors are ignored
     */
    public void dataLoadError() {
    }

    /*
     * get back of the affected bag of data
     */
    public ModelDataBag getModeldata() {
        // The bag holds the already ordered array, so setModelData can restore it without
        // reordering.
        return new CoverFlowModelDataBag(dataProvider, promoItems);
    }

    /*
     * store the model bag as reference
     */
    public void setModelData(INetworkContentLoader content, ModelDataBag modeldata) {
        if (modeldata instanceof CoverFlowModelDataBag) {
            CoverFlowModelDataBag cfbg = (CoverFlowModelDataBag) modeldata;
            this.dataProvider = cfbg.getDataSource();
            // The items are reused exactly as stored, without the even/odd reordering done in
            // dataItemsReady.
            this.promoItems = cfbg.getSortedItems();

            this.refresh();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);

        if (promoItems != null && promoItems.length > 0) {
            int countSelIcons = promoItems.length;

            int far_left_index = currentIndex - 2;
            // Wrapping applies only with more than four items. With four or fewer, the five slots
            // would show an item twice (4 items, centre 1: both -2 and +2 map to 3), so
            // out-of-range slots stay empty.
            if (far_left_index < 0 && countSelIcons > 4) {
                far_left_index = countSelIcons + far_left_index;
            }
            if (far_left_index >= 0) {
                paintIcon(far_left_index, g, 0);
            }
            
            int adj_left_index = currentIndex - 1;
            if (adj_left_index < 0 && countSelIcons > 4) {
                
                adj_left_index = countSelIcons + adj_left_index;
            }
            if (adj_left_index >= 0) {
                paintIcon(adj_left_index, g, 1);
            }
            paintIcon(currentIndex, g, 2);

            int adj_right_index = currentIndex + 1;
            if (adj_right_index >= countSelIcons && countSelIcons > 4) {
                adj_right_index = adj_right_index - countSelIcons;
            }
            if (adj_right_index < countSelIcons) {
                paintIcon(adj_right_index, g, 3);
            }

            int far_right_index = currentIndex + 2;
            if (far_right_index >= countSelIcons && countSelIcons > 4) {
                far_right_index = far_right_index - countSelIcons;

            }
            if (far_right_index < countSelIcons) {
                paintIcon(far_right_index, g, 4);
            }

        }
    }

    private void paintIcon(int icon_index, Graphics g, int placeHoldIndex) {
        if (icon_index < 0) {
            return;
        }
        PromoItem this_flow_item = promoItems[icon_index];
        IDataItem this_data_item = this_flow_item.promodata;

        if (this_data_item != null && this_data_item.getIcon() != null) {
            // Every slot looks up the binary at the centre slot size, which matches the size
            // requested from the image loader.
            byte[] image_bin = this_data_item.getIcon().getBinaryForDimension(iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
            if (image_bin != null && image_bin.length > 0) {

                // checks if the image is in memory, we use in memory image !!
                Image this_img2show = this_flow_item.img2show;
                // The decoded Image is cached on the item. prepareForDispose clears it, and the
                // next paint decodes it again.
                if (this_img2show == null) {
                    this_img2show = Image.createImage(image_bin, 0, image_bin.length);
                    this_flow_item.img2show = this_img2show;
                }

                // animOffset shifts all five slots together during a slide.
                g.drawImage(this_img2show, iconPlaceHolders[placeHoldIndex].iconx + animOffset, iconPlaceHolders[placeHoldIndex].icony, Graphics.LEFT | Graphics.TOP);
            } else {
                // With no binary but a URL, the loading image is drawn and a request is issued on
                // each paint until a binary is held.
                if (this_data_item.getIcon().imgurl != null) {
                    
                    g.drawImage(loadingImage, iconPlaceHolders[placeHoldIndex].iconx + animOffset, iconPlaceHolders[placeHoldIndex].icony, Graphics.LEFT | Graphics.TOP);
                    AppBase.getImageLoader().addRequest(this_data_item.getIcon().imgurl, this, iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
                }
            }
        }
    }

    /*
     * request a promo icon loading, we try in memory
     * first, else we go asyncrhonously request the image from the web
     */
    private void requestIconAt(int index) {
        ItemImage itm_icon = promoItems[index].promodata.getIcon();

        if (itm_icon != null && itm_icon.getBinaryForDimension(iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh) == null) {
            if (itm_icon.imgurl != null) {
                if (index == currentIndex) {
                    AppBase.getImageLoader().addRequest(itm_icon.imgurl, this, iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
                } else {
                    AppBase.getImageLoader().appendRequest(itm_icon.imgurl, this, iconPlaceHolders[2].iconw, iconPlaceHolders[2].iconh);
                }
            }
        }
    }

    /*
     * update various values
     */
    private void refresh() {
        if (rootItem == null) {
            rootItem = dataProvider.getRootItem();
        }

        // With no root item, the content is loaded asynchronously, and dataItemsReady then sets
        // the title and labels.
        if (rootItem == null) {
            dataProvider.loadAsync(this, 0, 10);
            return;
        }

        updateTitle();
        updateLabels();
    }

    /*
     * update labels
     */
    private void updateLabels() {
        if (promoItems != null) {
            int l = promoItems.length;

            if (l > 0) {
                if (l > 0 && currentIndex == -1) {
                    currentIndex = 0;
                }

                // The position is shown one-based, e.g. "3 / 5" for currentIndex 2.
                positionLabel.setText(((currentIndex + 1)) + " / " + (l));

                PromoItem this_flow_item = promoItems[currentIndex];
                IDataItem this_data_item_ = this_flow_item.promodata;
                nameLabel.setText(this_data_item_.getName());
            }
        }

        // With no items, -1 marks that nothing is selected.
        if (promoItems == null || promoItems.length == 0) {
            currentIndex = -1;
            positionLabel.setText(("0 / 0"));
        }
    }

    /*
     * update the title label
     */
    private void updateTitle() {
        titleLabel.setText(rootItem.getName());
    }

    /**
     * populate some internals for the subsequent slide/release
     */
    public boolean pressed(int x, int y) {
        // Reset so that a press outside every touch area cannot turn the release into a tap.
        pressedIndex = -1;
        // only the coverFlow is draggable !
        if (x > areaLeft && x < areaRight && y > areaTop && y < areaBottom) {
            // pressX is updated only for presses inside the drag area. A press elsewhere leaves
            // the previous value for the swipe check in released().
            pressX = x;
        }

        // Areas are checked left to right, and the first hit wins.
        if (!touchArea1.isOutsideFromPoint(x, y)) {
            pressedIndex = 0;
        } else if (!touchArea2.isOutsideFromPoint(x, y)) {
            pressedIndex = 1;
        } else if (!touchArea3.isOutsideFromPoint(x, y)) {
            pressedIndex = 2;
        } else if (!touchArea4.isOutsideFromPoint(x, y)) {
            pressedIndex = 3;
        } else if (!touchArea5.isOutsideFromPoint(x, y)) {
            pressedIndex = 4;
        }


        super.pressed(x, y);
        return true;
    }

    /**
     * with static touch areas is not so easy to manage the touch events
     */
    public synchronized boolean released(int tx, int ty) {
        if (!super.released(tx, ty)) {
            return false;
        }

        // step zero , if the anim is still active
        if (animOffset != 0) {
            return false;
        }

        //step one first, check if we can calculate the slide direction
        if ((tx - pressX) > swipeThreshold) {
            animSteps = 1;
            if ((tx - pressX) > iconSpacing) {
                animSteps = 2;
            }

            if ((tx - pressX) > (iconSpacing << 1)) {
                animSteps = 3;
            }

            moveImgDX();
            loadImageSX();
        } else if ((tx - pressX) < (0 - swipeThreshold)) {
            animSteps = 1;
            if ((pressX - tx) > iconSpacing) {
                animSteps = 2;
            }
            if ((pressX - tx) > (iconSpacing << 1)) {
                animSteps = 3;
            }

            moveImgSX();
            loadImageDX();
        } else if (pressedIndex != -1) {
            // check if we can find some touch area with the specific index
            if (!touchArea1.isOutsideFromPoint(tx, ty)) {
                if (pressedIndex == 0) {
                    animSteps = 2;
                    moveImgDX();
                }
            } else {
                if (!touchArea2.isOutsideFromPoint(tx, ty)) {
                    if (pressedIndex == 1) {
                        animSteps = 1;
                        moveImgDX();
                    }
                } else {
                    if (!touchArea3.isOutsideFromPoint(tx, ty)) {
                        if (pressedIndex == 2 && promoItems != null) {
                            // select action !!!!
                            
                            this.events.selectedCoverFlowItem(this, promoItems[currentIndex].promodata);
                        }
                    } else if (!touchArea4.isOutsideFromPoint(tx, ty)) {
                        if (pressedIndex == 3) {
                            animSteps = 1;
                            moveImgSX();
                        }
                    } else if (!touchArea5.isOutsideFromPoint(tx, ty)) {
                        if (pressedIndex == 4) {
                            animSteps = 2;
                            moveImgSX();
                        }
                    } 
                }
            }
        }

        requestRepaint();
        return true;
    }

    public void areaPressed(SvgTouchElement touchElement) {
    }

    public void areaReleased(SvgTouchElement touchElement) {
    }

    public void areaDragged(SvgTouchElement touchElement) {
    }

    /*
     * a single item bitmap has been loaded
     *
     */
    public void imageReady(String url, byte[] bin, int width, int height) {
        if (promoItems == null || promoItems.length == 0) {
            return;
        }
        boolean hasImagesLoaded = false;

        // The whole list is scanned because several items may share a URL. Each match gets the
        // binary, plus a decoded image if none is cached.
        for (int i = 0; i < promoItems.length; i++) {
            PromoItem this_flow_item = promoItems[i];
            IDataItem this_data_item = this_flow_item.promodata;
            ItemImage itm_icon = this_data_item.getIcon();

            if (itm_icon != null) {
                if (itm_icon.imgurl != null) {
                    if (itm_icon.imgurl.equals(url)) {
                        // ok we've trovato
                        itm_icon.setLoadedBinary(bin,width,height);

                        if (this_flow_item.img2show == null) {
                            this_flow_item.img2show = Image.createImage(bin, 0, bin.length);
                        }

                        hasImagesLoaded = true;
                    }
                }
            }
        }
        // Repaints only when the loaded image belonged to one of these items.
        if (hasImagesLoaded) {
            requestRepaint();
        }

    }

    public void errorLoading(String arg1) {
    }

    /*
     * here we asked to dispose the resources in the form
     * of cached images
     */
    public void prepareForDispose() {
        // The timer is stopped first so no frame runs while images are released. Only the decoded
        // Image objects are dropped here.
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }

        if (promoItems == null || promoItems.length == 0) {
            return;
        }

        for (int i = 0; i < promoItems.length; i++) {
            PromoItem this_flow_item = promoItems[i];
            this_flow_item.img2show = null;
        }
    }

    // the model bag
    // class used to store the promoItem collection
    // into the logical model
    class CoverFlowModelDataBag extends ModelDataBag {

        private IDataProvider dataSource = null;
        PromoItem[] sortedItems = null;

        public CoverFlowModelDataBag(IDataProvider ds, PromoItem[] items) {
            dataSource = ds;
            sortedItems = items;
        }

        public IDataProvider getDataSource() {
            return dataSource;
        }

        public PromoItem[] getSortedItems() {
            return sortedItems;
        }
    }

    /*
     * interface for receive button events
     */
    public interface ICoverFlowFlatBarEvents {

        public void selectedCoverFlowItem(CoverFlowFlatBar sender, IDataItem sel_item);
    }

    /*
     * a promo item is made of promo data and the image
     */
    class PromoItem {

        public IDataItem promodata = null;
        public Image img2show = null;

        public PromoItem(IDataItem td, Image ttshow) {
            promodata = td;
            img2show = ttshow;
        }
    }
}
