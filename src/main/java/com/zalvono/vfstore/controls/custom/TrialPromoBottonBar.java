/*
 * Shows up to three promo item icons in the SVG group "BottomStatTrialImgBar" and reports a tap on
 * the left, center or right touch area as selection of item 0, 1 or 2. Items come from an
 * IDataProvider obtained per node through showContentNode or restored from a CarouselModelDataBag
 * through setModelData; both go through loadItems, which either requests items asynchronously or
 * goes straight to loadIcons. Icons missing in the wanted size are queued with the shared image
 * loader, and imageReady stores the bytes on matching items and requests a repaint, after which
 * paint decodes and draws them.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTouchElement;
import com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IContentBrowser;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.IModelData;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.navigation.ModelDataBag;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class TrialPromoBottonBar extends SvgCommandBar implements SvgTouchElement.ITouchElementEvents,IContentBrowser, IDataProvider.IDataProviderEvents, IModelData, IImageLoader.ILoaderEvents {

	private IDataProvider dataProvider = null;
	private IDataItem rootItem = null;
	
	private SvgTouchElement leftTouchArea;
	private SvgTouchElement centerTouchArea;
	private SvgTouchElement rightTouchArea;
	
	private ITrialPromoBottonBarEvents events;
	
	/**
	 * Slot i gives the position and size used for item i's icon, both when requesting and when
	 * drawing it; index 0 is left, 1 center, 2 right.
	 */
	private SvgImagePlaceHolder iconPlaceHolders[] = new SvgImagePlaceHolder[3];


	private TrialPromoBottonBar(SVGElement root_, String title_, ITrialPromoBottonBarEvents events_) {
		super(root_, title_);
		
		iconPlaceHolders[0] = new SvgImagePlaceHolder(findChildById("IconLeftTBotton"));
		iconPlaceHolders[1] = new SvgImagePlaceHolder(findChildById("IconCenterTBotton"));
		iconPlaceHolders[2] = new SvgImagePlaceHolder(findChildById("IconRightTBotton"));

		// Touch areas are compared by reference in areaPressed, so these fields must hold the same
		// instances that are added as controls.
		leftTouchArea = new SvgTouchElement(findChildById("btTouchAreaLeftTBotton"), "", this);
		centerTouchArea = new SvgTouchElement(findChildById("btTouchAreaCenterTBotton"), "", this);
		rightTouchArea = new SvgTouchElement(findChildById("btTouchAreaRightTBotton"), "", this);

		addControl(leftTouchArea);
		addControl(centerTouchArea);
		addControl(rightTouchArea);
	
		events = events_;
	}
	
	public static TrialPromoBottonBar create(SVGImage svg_, String title_, ITrialPromoBottonBarEvents events_){

       SVGElement root = (SVGElement)svg_.getDocument().getElementById("BottomStatTrialImgBar");
       
       return new TrialPromoBottonBar(root,title_,events_);
		
	}
	
	public void showContentNode(INetworkContentLoader loader_, IDataItem items_) {
	}

	/**
	 * Replaces the provider and drops the old root item, then either takes the provider's root
	 * item or requests the first items.
	 */
	public void showContentNode(INetworkContentLoader loader_, String nodeId_) {
		// Clearing rootItem first makes loadItems ask the new provider for its root instead of
		// keeping the old provider's.
		rootItem = null;
		dataProvider = loader_.getDataProviderForNode(nodeId_, null, null);
		
		loadItems();
	}

	public void dataItemsReady(int itemsCount_) {
		
		// With zero items rootItem stays as it was and no icons are requested.
		if (itemsCount_ == 0){
			return;
		}
		rootItem = dataProvider.getRootItem();
		
		loadIcons();
	
	}

	public void dataLoadError() {
	}

	/**
	 * Wraps the current provider so setModelData can later reuse it without a new node lookup.
	 */
	public ModelDataBag getModeldata() {
		return new CarouselModelDataBag(dataProvider);
	}

	public void markForDetailsReload() {
	}

	public void setModelData(INetworkContentLoader loader_, ModelDataBag bag_) {
		// Bags of any other type are ignored and leave the current provider in place.
		if (bag_ instanceof CarouselModelDataBag){
			dataProvider = ((CarouselModelDataBag)bag_).getDataSource();
			loadItems();
		}
	}
	
	public void paint(Graphics g_){
		super.paint(g_);

		if (dataProvider != null){
			
			if (dataProvider.getItems() != null && dataProvider.getItems().length > 0){
		
				// Sized by item count; entries for clipped slots stay null.
				IDataItem[] visibleItems = new IDataItem[dataProvider.getItems().length];
				
				// The clip is passed to isOutsideFromRect as two corners, e.g. clip x 0, y 280,
				// width 240, height 40 gives (0, 280) and (240, 320).
				for (int i = 0; i < dataProvider.getItems().length; i++){
					
					//only paint visible items
					if (iconPlaceHolders[i].isOutsideFromRect(g_.getClipX(), g_.getClipY(), g_.getClipX()+g_.getClipWidth(), g_.getClipY()+g_.getClipHeight())){
						// Skips a slot outside the clip rectangle; later slots are still checked.
						continue;
					}
					
					visibleItems[i] = dataProvider.getItems()[i];
					
					//paint icon
					if (visibleItems[i] != null && visibleItems[i].getIcon() != null){
						// Bytes are asked for at the slot's size; null means they are not loaded
						// yet, so nothing is drawn until imageReady stores them and repaints.
						byte iconBin[] = visibleItems[i].getIcon().getBinaryForDimension(iconPlaceHolders[i].iconw, iconPlaceHolders[i].iconh);
						if(iconBin != null){
							// A new Image is decoded from the bytes on each paint and drawn with
							// its top-left corner at the slot's icon position.
							g_.drawImage(Image.createImage(iconBin, 0, iconBin.length), iconPlaceHolders[i].iconx, iconPlaceHolders[i].icony, Graphics.TOP | Graphics.LEFT);
						}
					}
				}
		
			}
		}
		
	}

	private void loadItems(){
		
		// When the provider has no root item yet, items are requested asynchronously and
		// dataItemsReady continues the flow; otherwise icons are loaded at once.
		if (rootItem == null){
			rootItem = dataProvider.getRootItem();
		}
		
		if (rootItem == null){
			dataProvider.loadAsync(this, 0, 3);
			return;
		}
	
		loadIcons();
		
	}
	
	private void loadIcons(){
		
		if (dataProvider.getItems() != null){
		
			int count = dataProvider.getItems().length;
			
			if (count > 0){
				
				ItemImage icon[] = new ItemImage[count];
				
				for (int i = 0; i < count; i++){
					
					icon[i] = dataProvider.getItems()[i].getIcon();
					
					//load icons
					if (icon[i] != null){
						// Only icons with no bytes for the slot's size and a known URL are queued;
						// the loader reports back through imageReady.
						byte iconBytes[] = icon[i].getBinaryForDimension(iconPlaceHolders[i].iconw, iconPlaceHolders[i].iconh);
						
						if (iconBytes == null && icon[i].imgurl != null){
							AppBase.getImageLoader().appendRequest(icon[i].imgurl, this, iconPlaceHolders[i].iconw, iconPlaceHolders[i].iconh);
						}
					}
				}
			}
		}
		
	}

	public void areaPressed(SvgTouchElement element_) {

		if (element_ != null){
			
			if (dataProvider != null && dataProvider.getItems() != null){
				
				// Each area selects the item with the same index only if the provider holds that
				// many items, e.g. with two items a right-area tap does nothing.
				if (element_ == leftTouchArea && dataProvider.getItems().length > 0){
					
					if (events != null && dataProvider.getItems()[0] != null){
						events.selectedCarouselItem(this, dataProvider.getItems()[0]);
					}
					
				}else if (element_ == centerTouchArea && dataProvider.getItems().length > 1){
					
					if (events != null && dataProvider.getItems()[1] != null){
						events.selectedCarouselItem(this, dataProvider.getItems()[1]);
					}
					
				}else if (element_ == rightTouchArea && dataProvider.getItems().length > 2){
					
					if (events != null && dataProvider.getItems()[2] != null){
						events.selectedCarouselItem(this, dataProvider.getItems()[2]);
					}
					
				}
				
			}
			
		}
		
	}

	public void areaReleased(SvgTouchElement element_) {
		// not used
	}

	public void areaDragged(SvgTouchElement area_) {
		//Not used
	}

	public void errorLoading(String url_) {
		//not used
	}

	public void imageReady(String url_, byte[] binary_, int width_, int height_) {
		
		// Every item whose icon URL equals the delivered URL gets the bytes, so one download
		// serves duplicates, and a single repaint follows.
		if (dataProvider != null && dataProvider.getItems() != null && dataProvider.getItems().length != 0){
			
			boolean needrepaint = false;
			ItemImage icon = null;
			
			for (int i = 0; i < dataProvider.getItems().length; i++){
				
				icon = dataProvider.getItems()[i].getIcon();
			
				if (icon != null && icon.imgurl != null &&  icon.imgurl.equals(url_)){
					icon.setLoadedBinary(binary_, width_, height_);
					needrepaint = true;
				}

			}
			
			if (needrepaint){
				requestRepaint();
			}
			
		}
	}

	/**
	 * Carries the provider from getModeldata to setModelData so the bar can be rebuilt with the
	 * same data.
	 */
	static class CarouselModelDataBag extends ModelDataBag{
		private IDataProvider dataSource;

		public CarouselModelDataBag(IDataProvider dataSource_){
			dataSource = dataSource_;
		}

		public IDataProvider getDataSource(){
			return dataSource;
		}
	}

	public interface ITrialPromoBottonBarEvents{
		void selectedCarouselItem(TrialPromoBottonBar carousel_, IDataItem item_);
	}
}
