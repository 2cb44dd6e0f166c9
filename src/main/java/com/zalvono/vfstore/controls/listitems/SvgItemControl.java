package com.zalvono.vfstore.controls.listitems;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.data.ItemImage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataItemRenderer;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;

import javax.microedition.lcdui.Graphics;

public class SvgItemControl extends ListItemControl implements IImageLoader.ILoaderEvents {

	/// Wrapper around an item control.It will implement layout/color/render properties so
	/// that we can assign all IDataItem implementors the same GUI implementation


	private IDataItemRenderer renderer;

	/**
	 * An image load is queued only when the item has an icon, the renderer draws an image (width
	 * not 0), and no binary exists yet at the renderer's size.
	 */
	public SvgItemControl(IDataItemRenderer renderer, IDataItem dataItem, int w, int h, int y) 
	{
		super(dataItem, w, h, y);
		this.renderer = renderer;
		
		ItemImage img = dataItem.getIcon();
		if (img != null) 
		{
			if (renderer.getImageWidth(0) != 0) 
			{
				if (img.getBinaryForDimension(renderer.getImageWidth(0), renderer.getImageHeight(0)) == null) 
				{
					// When the icon has a URL, the load uses that URL. Otherwise it uses the
					// bundled default image.
					if (img.imgurl != null) 
					{
						AppBase.getImageLoader().appendRequest(img.imgurl, this, renderer.getImageWidth(0), renderer.getImageHeight(0));
					}
					else
					{
						// no image URL: fall back to the bundled default image
						AppBase.getImageLoader().appendRequest("local:/res/img/vfdefault.png", this, renderer.getImageWidth(0), renderer.getImageHeight(0));
					}
				}
			}
		}
		
	}

	public void paint(Graphics g) 
	{
		// The clip is converted from width and height to corner coordinates; items wholly outside
		// it are not painted.
		if (this.isOutsideFromRect(g.getClipX(), g.getClipY(),
				g.getClipX() + g.getClipWidth(), g.getClipY() + g.getClipHeight())) 
		{
			return;
		}
		
		renderer.paint(g, this.dataItem, (int) this.x, (int) this.y,
				this.isSelected());
	}

	public boolean isVectorial() {
		return true;
	}

	// ILoaderEvents implementation

	public void imageReady(String url, byte[] data, int width, int height) {
		// assign binary to data.image and request repaint
		ItemImage img = dataItem.getIcon();
		// The repaint still happens when the item has no icon.
		if (img != null) {
			img.setLoadedBinary(data, width, height);
		}
		this.requestRepaint();
	}

	public void errorLoading(String url) {
		ItemImage img = dataItem.getIcon();
		// A failed load only causes a repaint when the item has an icon.
		if (img != null) {
			this.requestRepaint();
		}
	}

}
