/*
 * Header slice showing an item's name and a price label chosen from the item's state.
 * populateSvgWithData sets both labels directly from a DownloadableItem and then requests a
 * repaint; other input leaves the labels as they were. The price text depends first on whether the
 * content counts as downloaded and, if not, on the price type string.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.interfaces.IDataItem;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class TitleMoreDescriptionSlice extends SvgListSlice 
{
	private static SvgDocumentCache documentCache=new SvgDocumentCache();
	
	private SvgTextLabel nameLabel;

	private SvgTextLabel priceLabel;

	private DownloadableItem downloadItem;
	
	/**
	 * Private, so instances come only from create. Both labels start empty and are set visible
	 * here.
	 */
	private TitleMoreDescriptionSlice(SVGElement svg,ITitleMoreDescriptionSliceEvents eventSink)
	{
		super(svg);
		
		nameLabel=new SvgTextLabel(findChildById("ContentName"),"");
		nameLabel.setVisible(true);
		addControl(nameLabel);
		
		priceLabel=new SvgTextLabel(findChildById("ContentPrice"),"");
		priceLabel.setVisible(true);
		addControl(priceLabel);
	}

	public static TitleMoreDescriptionSlice create(int x, int y, int width, int height,boolean visible, ITitleMoreDescriptionSliceEvents eventSink)
	{
		SVGImage svg=documentCache.getImage("/res/svg/contentDetails/TitleMoreDetails.svg",width,height,-1,-1);
		
		SVGElement svgroot=(SVGElement)svg.getDocument().getDocumentElement();
		
		TitleMoreDescriptionSlice obj=new TitleMoreDescriptionSlice(svgroot,eventSink);
		obj.initGeometry(svg, x, y, width);
		
		return obj;
	}
	
	public void populateSvgWithData(IDataItem dataitem)
	{
		if(dataitem instanceof DownloadableItem)
		{
			downloadItem=(DownloadableItem)dataitem;
			
			nameLabel.setText(downloadItem.getName(),false);
			
			// Content counts as downloaded only when it is already present and its content URL
			// does not start with purchase:. A purchasable item therefore takes the price-type
			// branch even when present.
			boolean contentPresent=downloadItem.getAlreadyDownloaded();
			
			String priceType=downloadItem.getPriceType();
			// Null becomes unknown, which matches no named type and falls to the final branch.
			if(priceType==null)
				priceType="unknown";
			
			boolean isPurchase=false;
			if ((downloadItem.getContentUrl() != null) && downloadItem.getContentUrl().startsWith("purchase:"))
			{
				isPurchase=true;
			}
			
			boolean isDownloaded=false;
			if(!isPurchase&&contentPresent)
				isDownloaded=true;
			String priceindication=downloadItem.getPriceindication();
			
			
			// Free and trial show their own fixed text whatever the indication. In every other
			// case, a null or "--" indication gives an empty label. Otherwise express shows the
			// indication alone, while downloaded items, default and unrecognised types show
			// getL("FROM"), a space and the indication. Example: express with 2.99 shows 2.99, and
			// default with 2.99 shows the FROM text followed by " 2.99".
			if(isDownloaded)
			{
				if(priceindication!=null)
				{
					if(priceindication.equals("--"))
					{
						priceLabel.setText("",false);
					}
					else
					{
						priceLabel.setText(Localization.getL("FROM")+" "+priceindication,false);
					}
				}
				else
				{
					priceLabel.setText("",false);
				}
			}
			else
			{
				if(priceType.equals("free"))
				{
					priceLabel.setText(Localization.getL("FREE"),false);
				}
				else if(priceType.equals("trial"))
				{
					priceLabel.setText(Localization.getL("TRIAL_AVAILABLE"),false);
				}
				else if(priceType.equals("default"))
				{
					if(priceindication!=null)
					{
						if(priceindication.equals("--"))
						{
							priceLabel.setText("",false);
						}
						else
						{
							priceLabel.setText(Localization.getL("FROM")+" "+priceindication,false);
						}
					}
					else
					{
						priceLabel.setText("",false);
					}
				}
				else if(priceType.equals("express"))
				{
					if(priceindication!=null)
					{
						if(priceindication.equals("--"))
						{
							priceLabel.setText("",false);
						}
						else
						{
							priceLabel.setText(priceindication,false);
						}
					}
					else
					{
						priceLabel.setText("",false);
					}
				}
				else
				{
					if(priceindication!=null)
					{
						if(priceindication.equals("--"))
						{
							priceLabel.setText("",false);
						}
						else
						{
							priceLabel.setText(Localization.getL("FROM")+" "+priceindication,false);
						}
					}
					else
					{
						priceLabel.setText("",false);
					}
				}
			}
		}
		// Runs even when dataitem is not a DownloadableItem.
		requestRepaint();
	}

	public interface ITitleMoreDescriptionSliceEvents
		{
		}
}
