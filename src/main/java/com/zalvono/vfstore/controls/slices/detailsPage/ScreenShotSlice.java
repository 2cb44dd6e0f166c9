/*
 * Shows up to three screenshots of a DownloadableItem in fixed slots and reports taps on them.
 * setDataItem stores the item and runs loadScreenshot for each slot, which queues a request with
 * the app's image loader when no bytes of the slot's size are present. imageReady later stores the
 * returned bytes in every matching ItemImage and asks for a repaint, and paint decodes the stored
 * bytes slot by slot. Slot index i ties together touch area i+1, placeholder i and screenshot
 * entry i.
 */
package com.zalvono.vfstore.controls.slices.detailsPage;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgTouchElement;
import com.zalvono.vfstore.controls.SvgTouchElement.ITouchElementEvents;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.util.SvgImagePlaceHolder;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class ScreenShotSlice extends SvgListSlice implements SvgTouchElement.ITouchElementEvents,IImageLoader.ILoaderEvents
{
	private static SvgDocumentCache documentCache=new SvgDocumentCache();

	private SvgTouchElement touchArea1;
	private SvgTouchElement touchArea2;
	private SvgTouchElement touchArea3;
	
	/**
	 * Fixed at three entries, indexed like the screenshot array. Each placeholder gives its slot's
	 * position and size as iconx, icony, iconw and iconh.
	 */
	private SvgImagePlaceHolder[] screenshotPlaceholders;
	
	private IScreenShotSliceEvents events;
	private DownloadableItem downloadItem;
	/**
	 * Only the touch areas become child controls. The placeholders are read directly by
	 * drawScreenshot and loadScreenshot.
	 */
	public ScreenShotSlice(SVGElement svg,boolean visble,IScreenShotSliceEvents events)
	{
		super(svg);
		
		screenshotPlaceholders=new SvgImagePlaceHolder[3];
		
		touchArea1=new SvgTouchElement(findChildById("btTouchAreaScrshotImg1"),"",this);
		touchArea2=new SvgTouchElement(findChildById("btTouchAreaScrshotImg2"),"",this);
		touchArea3=new SvgTouchElement(findChildById("btTouchAreaScrshotImg3"),"",this);
		
		screenshotPlaceholders[0]=new SvgImagePlaceHolder(findChildById("ScrshotImg1"));
		screenshotPlaceholders[1]=new SvgImagePlaceHolder(findChildById("ScrshotImg2"));
		screenshotPlaceholders[2]=new SvgImagePlaceHolder(findChildById("ScrshotImg3"));
		
		addControl(touchArea1);
		addControl(touchArea2);
		addControl(touchArea3);
		
		this.events=events;
	}

	/**
	 * Loads the screenshot template at width by height from the shared cache, wraps its root
	 * element and positions the slice at x,y.
	 */
	public static ScreenShotSlice create(int x, int y, int width, int height,boolean visible, IScreenShotSliceEvents events)
	{
		SVGImage svg=documentCache.getImage("/res/svg/contentDetails/ScreenshotSlice.svg",width,height,-1,-1);
		
		SVGElement svgroot=(SVGElement)svg.getDocument().getDocumentElement();
		
		ScreenShotSlice obj=new ScreenShotSlice(svgroot,visible,events);
		obj.initGeometry(svg, x, y, width);
		
		return obj;
	}

	/**
	 * Touch area n maps to screenshot entry n-1, and a tap is passed on only when that entry
	 * exists and is non-null. Example: with two screenshots, a tap on the third area does nothing.
	 * The URL sent is the entry's stored imgurl.
	 */
	public void areaPressed(SvgTouchElement sender)
	{
		if(sender==null)
			return;
		
		// Needs setDataItem to have stored a DownloadableItem first, because downloadItem is
		// dereferenced here.
		if(downloadItem.getScreenshot()==null)
			return;
		
		int numScreenshot=downloadItem.getScreenshot().length;
		
		if((sender==touchArea1)&&(numScreenshot>0)&&(downloadItem.getScreenshot()[0]!=null))
		{
			if(events!=null)
				events.selectScreenShot(this, downloadItem.getScreenshot()[0].imgurl);
			return;
		}
		
		if((sender==touchArea2)&&(numScreenshot>1)&&(downloadItem.getScreenshot()[1]!=null))
		{
			if(events!=null)
				events.selectScreenShot(this, downloadItem.getScreenshot()[1].imgurl);
			return;
		}
		if((sender==touchArea3)&&(numScreenshot>2)&&(downloadItem.getScreenshot()[2]!=null))
		{
			if(events!=null)
				events.selectScreenShot(this, downloadItem.getScreenshot()[2].imgurl);
			return;
		}
	}


	/**
	 * Releases and drags are ignored; only presses select a screenshot.
	 */
	public void areaReleased(SvgTouchElement sender){
		
	}

	public void areaDragged(SvgTouchElement sender){
		
	}
	
	/**
	 * Input that is not a DownloadableItem keeps the previous item and queues no loads, but still
	 * requests a repaint.
	 */
	public void setDataItem(IDataItem dataitem)
	{
		if(dataitem instanceof DownloadableItem)
		{
			downloadItem=(DownloadableItem)dataitem;
			loadScreenshot(0);
			loadScreenshot(1);
			loadScreenshot(2);
		}
		
		requestRepaint();
	}


	/**
	 * Screenshots are drawn after the base paint so they sit on top of the template.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		drawScreenshot(g, 0);
		drawScreenshot(g, 1);
		drawScreenshot(g, 2);
	}
	
	private void drawScreenshot(Graphics g, int i)
	{
		// Skips the slot when its placeholder lies outside the current clip. The clip is shifted
		// into slice-local coordinates.
		if(screenshotPlaceholders[i].isOutsideFromRect(
				g.getClipX()-(int)getX(), g.getClipY()-(int)getY(),
				(g.getClipX()+g.getClipWidth()-(int)getX()),(g.getClipY()+g.getClipHeight()-(int)getY())))
			return;
			

		// Entries beyond the array length, and null entries, leave the slot undrawn.
		if(downloadItem!=null&&downloadItem.getScreenshot()!=null&&downloadItem.getScreenshot().length>i)
		{
			ItemImage screenShotToDraw=downloadItem.getScreenshot()[i];
			
			if(screenShotToDraw==null)
				return;
			
			// Bytes are looked up for the placeholder's own size, the same size that
			// loadScreenshot requests.
			byte[] screenshotBin=screenShotToDraw.getBinaryForDimension(screenshotPlaceholders[i].iconw,screenshotPlaceholders[i].iconh);
			
			if(screenshotBin!=null)
			{
				// Decodes the bytes on every paint; no decoded Image is kept between paints.
				// Placeholder offsets are slice-local, so getX and getY are added. Example: iconx
				// 10 and icony 5 on a slice at 0,200 draw at 10,205.
				Image screenShot=Image.createImage(screenshotBin, 0, screenshotBin.length);
				g.drawImage(screenShot, screenshotPlaceholders[i].iconx+(int)getX(),
						screenshotPlaceholders[i].icony+(int)getY(),
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * One URL can match several slots. Every slot whose imgurl equals it gets the bytes, and the
	 * bundled default screenshot goes to every slot without a URL. refresh runs even when no slot
	 * matches.
	 */
	public void imageReady(String urlIdentification, byte[] binaryData,int width,	int height) {
		
		// Needs downloadItem to be set. The fallback string must stay identical to the one
		// loadScreenshot requests for entries without imgurl, or the default image's bytes would
		// match no slot.
		if(downloadItem.getScreenshot()==null)
			return;
		
		int screenshotsNum=downloadItem.getScreenshot().length;
		
		if(screenshotsNum>0)
		{
			ItemImage screenshot0=downloadItem.getScreenshot()[0];
			if(screenshot0!=null)
			{
				if(urlIdentification.equals(screenshot0.imgurl!=null?screenshot0.imgurl:"local:/res/img/defaultscreenshot.png"))
				{
					screenshot0.setLoadedBinary(binaryData, width, height);
				}
			}
		}
		
		if(screenshotsNum>1)
		{
			ItemImage screenshot1=downloadItem.getScreenshot()[1];
			if(screenshot1!=null)
			{
				if(urlIdentification.equals(screenshot1.imgurl!=null?screenshot1.imgurl:"local:/res/img/defaultscreenshot.png"))
				{
					screenshot1.setLoadedBinary(binaryData, width, height);
				}
			
			}
		}
		
		if(screenshotsNum>2)
		{
			ItemImage screenshot2=downloadItem.getScreenshot()[2];
			if(screenshot2!=null)
			{
				if(urlIdentification.equals(screenshot2.imgurl!=null?screenshot2.imgurl:"local:/res/img/defaultscreenshot.png"))
				{
					screenshot2.setLoadedBinary(binaryData, width, height);
				}
			
			}
		}
		
		requestRepaint();
	}

	/**
	 * A failed load is ignored, and the slot stays undrawn while it has no bytes.
	 */
	public void errorLoading(String url) {
		
	}

	/**
	 * Queues at most one request for the slot at index. It returns early for a missing array, an
	 * index past its end or a null entry.
	 */
	private void loadScreenshot(int index)
	{
		if(downloadItem.getScreenshot()==null)
			return;
		
		if(downloadItem.getScreenshot().length<=index)
			return;
		
		ItemImage imgref=downloadItem.getScreenshot()[index];

		if(imgref==null)
			return;
		
		byte[] presentBinary=imgref.getBinaryForDimension(screenshotPlaceholders[index].iconw, screenshotPlaceholders[index].iconh);
		// A request is made only when no bytes of this size are present and urlIsLoaded is false.
		// Entries without imgurl fall back to the bundled default screenshot.
		if(presentBinary==null&&!imgref.urlIsLoaded)
		{
			if(imgref.imgurl!=null)
				AppBase.getImageLoader().appendRequest(imgref.imgurl, this, screenshotPlaceholders[index].iconw, screenshotPlaceholders[index].iconh);
			else
				AppBase.getImageLoader().appendRequest("local:/res/img/defaultscreenshot.png", this, screenshotPlaceholders[index].iconw, screenshotPlaceholders[index].iconh);
		}		
	}

	public interface IScreenShotSliceEvents
		{
			void selectScreenShot(ScreenShotSlice caller, String imgIdentification);
		}
}
