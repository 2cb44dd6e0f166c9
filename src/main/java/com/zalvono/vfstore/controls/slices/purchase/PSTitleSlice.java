/*
 * Builds the purchase screen's title row, which shows an item's name, publisher, rating stars and
 * icon, and fetches the icon in the background when no image of the needed size is stored.
 * populateSvgWithData with an IDataItem stores a DownloadableItem, fills the labels and stars, and
 * may queue a load with the app's image loader. imageReady stores the returned bytes on the item's
 * icon and requests a repaint. paint draws the SVG, then decodes and draws the icon when its
 * placeholder overlaps the clip area. The option-item overload does nothing, so the base class's
 * pre-paint step leaves these fields as they are.
 */
package com.zalvono.vfstore.controls.slices.purchase;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IPSOptionItem;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;
import com.zalvono.vfstore.util.SvgRatingStars;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PSTitleSlice extends PSListSlice implements IImageLoader.ILoaderEvents
{
	private static SvgDocumentCache documentCache = new SvgDocumentCache();

	private SvgTextLabel nameLabel;
	private SvgRatingStars ratingStars;
	private SvgTextLabel providerLabel;
	private SvgImagePlaceHolder iconPlaceHolder;
	
	/**
	 * Set only by populateSvgWithData(IDataItem); paint and imageReady reach the icon through it.
	 */
	public DownloadableItem itemdata;
	
	private PSTitleSlice(SVGElement el, IPSTitleSliceEvents events)
	{
		super(el);
		
		nameLabel = new SvgTextLabel(findChildById("ContentName"), "");
		nameLabel.setVisible(true);
		addControl(nameLabel);

		providerLabel = new SvgTextLabel(findChildById("ContentProvid"), "");
		providerLabel.setVisible(true);
		addControl(providerLabel);
		
		// The stars and the icon placeholder are not added as controls; paint draws the icon
		// itself at the placeholder's position.
		ratingStars = new SvgRatingStars(findChildById("RatingCont"));
		
		iconPlaceHolder = new SvgImagePlaceHolder(findChildById("itemIcon"));
	}

	public static PSTitleSlice create(int x, int y, int width, int height, boolean linkVisible,
		IPSTitleSliceEvents events)
	{
		SVGImage img = documentCache.getImage("/res/svg/purchase/PurchaseTitle.svg",
			width, height, -1, -1);
		
		SVGElement doc = (SVGElement)img.getDocument().getDocumentElement();
		PSTitleSlice slice = new PSTitleSlice(doc, events);
		
		slice.initGeometry(img, x, y, width);
		return slice;
	}

	public void populateSvgWithData(IPSOptionItem opt)
	{
	}
	
	public void populateSvgWithData(IDataItem opt)
	{
		if((opt instanceof DownloadableItem))
		{
			itemdata = (DownloadableItem)opt;
			nameLabel.setText(itemdata.getName(), false);
			ratingStars.setRatings(itemdata.getRating());
			providerLabel.setText(itemdata.getPublisher(), false);
			
			ItemImage icon = itemdata.getIcon();
			if (icon != null)
			{
				// A load is queued only when no bytes exist for the placeholder's size and the
				// icon's URL has not loaded yet. An icon without a URL requests the bundled
				// default image instead.
				if(null == icon.getBinaryForDimension(iconPlaceHolder.iconw, iconPlaceHolder.iconh))
				{
					if(!icon.urlIsLoaded)
					{
						if (icon.imgurl != null)
							AppBase.getImageLoader().appendRequest(icon.imgurl, this, iconPlaceHolder.iconw, iconPlaceHolder.iconh);
						else
							AppBase.getImageLoader().appendRequest("local:/res/img/vfdefault.png", this, iconPlaceHolder.iconw, iconPlaceHolder.iconh);
					}
				}
			}
		}
		// A repaint is requested even when the item is not a DownloadableItem.
		requestRepaint();				
	}
	
	public void paint(Graphics g)
	{		
		super.paint(g);
		
		// Subtracting the slice position turns the clip into slice-local coordinates. For example,
		// a clip starting at x 100 on a slice at x 40 gives a local left edge of 60, which is then
		// tested against the placeholder.
		if(!iconPlaceHolder.isOutsideFromRect(g.getClipX() - (int)getX(), g.getClipY() - (int)getY(),
			g.getClipX() + g.getClipWidth() - (int)getX(), g.getClipY() +  g.getClipHeight() - (int)getY()))
		{
			// we have an icon data
			if((itemdata != null) && (itemdata.getIcon()!= null))
			{
				byte[] data = itemdata.getIcon().getBinaryForDimension(iconPlaceHolder.iconw, iconPlaceHolder.iconh);
				if(data != null)
				{
					// The icon is decoded from its bytes on each paint that reaches this point,
					// then drawn with its top-left corner at the placeholder position plus the
					// slice offset.
					Image img = Image.createImage(data, 0, data.length);					
					g.drawImage(img, iconPlaceHolder.iconx + (int)getX(), iconPlaceHolder.icony + (int)getY(), Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}	

	public void imageReady(String url, byte[] data, int width, int height)
	{
		ItemImage icon = itemdata.getIcon();	
		if (icon != null)
		{
			// The bytes are stored under the width and height the loader reports; paint later
			// looks them up by the placeholder's size.
			icon.setLoadedBinary(data, width, height);
		}
		requestRepaint();

	}

	public void errorLoading(String url)
	{
	}

	public interface IPSTitleSliceEvents
	{
		// currently no activity within this Slice
	}
}
