/*
 * Base for store entries: reads the id, name, type, downloaded flag and promo id that every node
 * shares, and builds the icon from the same map's image keys.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

import java.util.Hashtable;

public class StoreItem  implements IDataItem
{
    private String itemId;
    private String name;
	private ItemImage icon;
	private String type;
	private Boolean alreadyDownloadedRaw;
	private boolean alreadyDownloaded;
	private String promoId;
	
	/**
	 * Items built from values leave type and promoId null and alreadyDownloaded false.
	 */
	public StoreItem(ItemImage a_icon, String a_ID, String a_name)
	{
		icon   = a_icon;
		itemId = a_ID;
		name   = a_name;
	}
	
	public StoreItem(Hashtable nodeMap)
	{
		itemId = (String) nodeMap.get("itemid") ;
		name  = (String)nodeMap.get("name") ;
	  	// The map constructor always creates an icon, even when the map has no image keys, so
	  	// getIcon is non-null for these items.
	  	icon=new ItemImage(nodeMap);
	  	
	  	type  = (String)nodeMap.get("type");
	  	alreadyDownloadedRaw = (Boolean)nodeMap.get("alreadydownloaded");
	  	if (alreadyDownloadedRaw == null)
	  		alreadyDownloaded = false;
	  	else
	  		alreadyDownloaded = alreadyDownloadedRaw.booleanValue();
	  	
	  	promoId = (String)nodeMap.get("promoid");
	  	
	}
	
	public String getNodeID()
	{ return itemId;}
	
	public String getName()
	{ return name;}		
	
	public ItemImage getIcon()
	{return icon;}	
		
	public String getType()
	{return type;}
	
	public boolean getAlreadyDownloaded()
	{return alreadyDownloaded;}
	
	public String getPromoID()
	{return promoId;}
	
	
	/**
	 * Missing keys read as 0; a value that is not an Integer throws ClassCastException.
	 */
	protected static int getInt(Hashtable ht,String prop)
	{
		Integer i  = (Integer)ht.get(prop);
		if (i == null)
			return 0;
		return i.intValue();
	}

	
}
