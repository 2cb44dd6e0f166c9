/*
 * Caches image bytes for one requested size next to their source URL, with urlIsLoaded and
 * loadedw/loadedh recording whether, and at what size, the bytes are valid.
 */
package com.zalvono.vfstore.data;

import java.util.Hashtable;

public  class ItemImage{
		private byte[] imageData;
		public String imgurl;
		public boolean urlIsLoaded;
		public int loadedw;
		public int loadedh;
		
		public void reset(){
			imageData = null;
			urlIsLoaded = false;
			loadedw=0;
			loadedh=0;
		}
		
		public ItemImage(byte[] imageData,String imgurl) {
			this.imageData = imageData;
			this.imgurl = imgurl;
			urlIsLoaded = (this.imageData != null);
		}
		
		public ItemImage(byte[] imageData) {
			this.imageData = imageData;
			this.imgurl = null;
			// Bytes given without a size count as loaded at 0x0, so getBinaryForDimension returns
			// them only for w=0, h=0.
			urlIsLoaded = true;
			loadedw=0;
			loadedh=0;
		}
		
		public ItemImage(String imgurl) {
			this.imageData = null;
			this.imgurl = imgurl;
			urlIsLoaded = false;
			loadedw=0;
			loadedh=0;
		}
		
		public ItemImage(Hashtable responseMap) {
			this.imageData = (byte[])responseMap.get("imagedata");
			this.imgurl = (String)responseMap.get("imageurl");
			urlIsLoaded = (this.imageData != null);
			loadedw=0;
			loadedh=0;
		}
		
		public byte[] getBinaryForDimension(int w,int h){
			//Provides the binary image data if and only if
			//w,h are the ones that got loaded
			byte[] bin=null;
			if (urlIsLoaded){
				if ((loadedw==w) && (loadedh==h)){
					bin=imageData;
				}
				else{
					//Dimensions differ (restore to original state)
					reset();
				}
			}
			return bin;
		}
		
		public void setLoadedBinary(byte[] imgdata,int w,int h){
			imageData=imgdata;
			urlIsLoaded = true;
			loadedw=w;
			loadedh=h;
		}
		
		public void setNotLoadedBinary(byte[] imgdata,int w,int h){
			imageData=imgdata;
			urlIsLoaded = false;
			loadedw=w;
			loadedh=h;
		}
	}
