package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTouchElement;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IContentBrowser;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IModelData;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.navigation.ModelDataBag;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * DualPromoTopBar showing carousel items on top of the screen
 */
public class DualPromoTopBar extends SvgCommandBar implements SvgTouchElement.ITouchElementEvents, IContentBrowser, IDataProvider.IDataProviderEvents, IModelData, IImageLoader.ILoaderEvents {

	private IDataProvider dataProvider = null;
	private IDataItem rootItem = null;
	private SvgTouchElement leftArea;
	private SvgTouchElement rightArea;
	private IDualPromoTopBarEvents events;
	/**
	 * Item i is drawn in placeHolders[i] and icon sizes are read from it, so the bar holds two
	 * items: index 0 on the left and index 1 on the right.
	 */
	private SvgImagePlaceHolder placeHolders[] = new SvgImagePlaceHolder[2];
	
	/**
	 * Class constructor
	 * @param root
	 * @param title
	 * @param clientEvents
	 */
	private DualPromoTopBar(final SVGElement root, final String title, IDualPromoTopBarEvents clientEvents)
	{
		super(root, title);
		
		//place holders
		placeHolders[0] = new SvgImagePlaceHolder(findChildById("IconLeft"));
		placeHolders[1] = new SvgImagePlaceHolder(findChildById("IconRight"));
		
		//touch areas
		leftArea = new SvgTouchElement(findChildById("btTouchAreaLeft"), "", this);
		rightArea = new SvgTouchElement(findChildById("btTouchAreaRight"), "", this);

		addControl(leftArea);
		addControl(rightArea);
		
		events = clientEvents;

	}
	
	/**
	 * Creates a new instance of control
	 * @param image
	 * @param title
	 * @param clientEvents
	 * @return instance
	 */
	public static DualPromoTopBar create(final SVGImage image, final String title, IDualPromoTopBarEvents clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById("TopStatDualImgBar");
		return new DualPromoTopBar(root, title, clientEvents);
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IContentBrowser#showContentNode(com.zalvono.vfstore.interfaces.INetworkContentLoader, com.zalvono.vfstore.interfaces.IDataItem)
	 */
	public void showContentNode(INetworkContentLoader loader, IDataItem item) {
		//do nothing;
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IContentBrowser#showContentNode(com.zalvono.vfstore.interfaces.INetworkContentLoader, java.lang.String)
	 */
	public void showContentNode(INetworkContentLoader loader, String id) 
	{
		// The new provider starts with no root item loaded here. loadItems either takes the
		// provider's root item or starts an async load.
		rootItem = null;
		dataProvider = loader.getDataProviderForNode(
				id,
        		null, 
        		null);
		
		loadItems();
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents#dataItemsReady(int)
	 */
	public void dataItemsReady(int currentItemsCount) 
	{
		// An empty result leaves rootItem as it was, so a null root is fetched again on the next
		// loadItems.
		if (currentItemsCount == 0) return;
		
		rootItem = dataProvider.getRootItem();
		loadIcons();

	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents#dataLoadError()
	 */
	public void dataLoadError() {
		// nothing
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IModelData#getModeldata()
	 */
	public ModelDataBag getModeldata() {
		// The bag carries only the provider, so setModelData can restore the same items and cached
		// icons without a new load.
		return new CarouselModelDataBag(dataProvider);
	}

	public void markForDetailsReload()
	{
		//do nothing;
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.IModelData#setModelData(com.zalvono.vfstore.interfaces.INetworkContentLoader, com.zalvono.vfstore.navigation.ModelDataBag)
	 */
	public void setModelData(INetworkContentLoader loader, ModelDataBag data) 
	{
		// Bags of any other type are ignored, and the current provider is kept.
		if (data instanceof CarouselModelDataBag)			
		{
			dataProvider = ((CarouselModelDataBag)data).getDataSource();
	
			loadItems();
		}
	}
	
    /* (non-Javadoc)
     * @see com.zalvono.vfstore.controls.SvgCommandBar#paint(javax.microedition.lcdui.Graphics)
     */
    public void paint(Graphics gfx)
    {
    	super.paint(gfx);
    		
    	if (dataProvider != null &&
    		dataProvider.getItems() != null &&
    		dataProvider.getItems().length > 0)
    	{
    		// This local copy exists only for this paint pass.
    		IDataItem[] items = new IDataItem[dataProvider.getItems().length];
			    		
    		for(int i=0; i<dataProvider.getItems().length; i++)
    		{   			
    			// The rectangle is passed as left, top, right, bottom. A placeholder outside the
    			// clip is skipped, and the next one is still checked.
    			if(placeHolders[i].isOutsideFromRect(gfx.getClipX(), 
    													  gfx.getClipY(), 
    													  gfx.getClipX() + gfx.getClipWidth(), 
    													  gfx.getClipY() + gfx.getClipHeight()))
    				continue;//skip this image, it is outside the clip area
    			
    			items[i] = dataProvider.getItems()[i];
    			
    			if (items[i] != null &&
    				items[i].getIcon() != null &&
    				items[i].getIcon().getBinaryForDimension(placeHolders[i].iconw, placeHolders[i].iconh) != null)
    			{
    				// The icon is decoded from its bytes on every paint. Only an icon whose binary
    				// matches the placeholder size is drawn.
    				byte[] bytes = items[i].getIcon().getBinaryForDimension(placeHolders[i].iconw, placeHolders[i].iconh);
    				gfx.drawImage(Image.createImage(bytes, 0, bytes.length),
    							  placeHolders[i].iconx, placeHolders[i].icony, 
    							  Graphics.TOP | Graphics.LEFT);
    			}
    		}
    		
    	}
    	
    }


	/**
	 * Load items for initialization
	 */
	private void loadItems()
	{
		// A root item kept from an earlier call skips the provider lookup.
		if (rootItem == null)
		{
			rootItem = dataProvider.getRootItem();
		}
		
		if (rootItem == null)
		{
			// The result arrives through dataItemsReady on this object, which then loads the
			// icons.
			dataProvider.loadAsync(this, 0, 2);			
		}
		else
		{
			loadIcons();
		}
	}
	
	/**
	 * Requests the icons that are not loaded yet
	 */
	private void loadIcons()
	{				 
		//do load for image icons
		int itemsCount = 0;
				
		if (dataProvider.getItems() != null)
		{
			itemsCount = dataProvider.getItems().length;
		}
		
		if (itemsCount > 0)
		{
			ItemImage[] images = new ItemImage[itemsCount];
						
			for(int i=0; i<itemsCount; i++)
			{
				images[i] = dataProvider.getItems()[i].getIcon();
				
				// A request is made only when no binary of the placeholder's size is stored yet
				// and the image has a url. Icons already loaded are not fetched again.
				if (images[i] != null &&
					images[i].getBinaryForDimension(placeHolders[i].iconw, placeHolders[i].iconh) == null &&
					images[i].imgurl != null)
				{
					// The request carries the placeholder size. The reply is matched back to items
					// by url in imageReady.
					AppBase.getImageLoader().appendRequest(images[i].imgurl, this, placeHolders[i].iconw, placeHolders[i].iconh);
				}				
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaPressed(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaPressed(SvgTouchElement sender) 
	{
		// The left area selects item 0 and the right area selects item 1. A press on a side with
		// no item does nothing.
		if (sender != null && dataProvider != null && dataProvider.getItems() != null)
		{
			if (sender == leftArea)
			{
				if (events != null && dataProvider.getItems().length > 0)
					events.selectedCarouselItem(this, dataProvider.getItems()[0]);
			}
			else
			{
				if (events != null && dataProvider.getItems().length > 1)
					events.selectedCarouselItem(this, dataProvider.getItems()[1]);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaReleased(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaReleased(SvgTouchElement sender) {
		//do nothing
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents#areaDragged(com.zalvono.vfstore.controls.SvgTouchElement)
	 */
	public void areaDragged(SvgTouchElement sender) {
		//do nothing;
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.custom.IImageLoader.ILoaderEvents#imageReady(java.lang.String, byte[], int, int)
	 */
	public void imageReady(String url, byte[] opaqueImage, int width, int height) {
		
		// A reply can arrive after the provider was replaced or emptied. In that case there is
		// nothing to store it in.
		if (dataProvider == null || dataProvider.getItems() == null || dataProvider.getItems().length == 0) return;
		
		int itemsCount = dataProvider.getItems().length;
		boolean hasImagesLoaded = false;
		
		for(int i=0; i<itemsCount; i++)
		{
			ItemImage img = dataProvider.getItems()[i].getIcon();
			
			// Every item sharing the url receives the binary, so one reply can fill several icons.
			if (img != null && img.imgurl != null && img.imgurl.equals(url))
			{
				img.setLoadedBinary(opaqueImage, width, height);
				hasImagesLoaded = true;
			}
		}
		
		// The bar repaints only when some item took the image, so a reply for an unknown url
		// causes no redraw.
		if (hasImagesLoaded)
			requestRepaint();
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.interfaces.custom.IImageLoader.ILoaderEvents#errorLoading(java.lang.String)
	 */
	public void errorLoading(String url) {
		//do nothing;
	}

	/**
	 * Class CarouselModelDataBag, data bag for Carousel controls
	 */
	static class CarouselModelDataBag extends ModelDataBag
	{
		private IDataProvider dataSource;

		/**
		 * Class constructor
		 * @param datasource
		 */
		public CarouselModelDataBag(final IDataProvider datasource)
		{
			this.dataSource = datasource;
		}

		/**
		 * getDataSource
		 * @return return data source
		 */
		public IDataProvider getDataSource()
		{
			return this.dataSource;
		}
	}

	/**
	 * Interface IDualPromoTopBarEvents
	 */
	public interface IDualPromoTopBarEvents {

		public void selectedCarouselItem(DualPromoTopBar sender, IDataItem item);
	}
}
