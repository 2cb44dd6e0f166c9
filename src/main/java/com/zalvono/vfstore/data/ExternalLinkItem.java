/*
 * Store entry that points to an external link, built either from given values or from a node map.
 */
package com.zalvono.vfstore.data;

import java.util.Hashtable;

public class ExternalLinkItem extends StoreItem 
{
	private String linkUri;
	private String description;

	public ExternalLinkItem(ItemImage icon, String ID,String name,String linkUri,String description)
	{
		super(icon,ID,name);
		this.linkUri = linkUri;
		this.description = description;
	}
		
	public ExternalLinkItem(Hashtable nodeMap)
	{
		super(nodeMap);
		// The link is read from the url key whatever the node type; the factory sends both linkuri
		// and linkurl nodes here.
		linkUri = (String)nodeMap.get("url") ;
		description = (String)nodeMap.get("description") ;		
	}
	
	public String getDescription()
	{ return description;}
	
	public String getLinkUri()
	{ return linkUri;}
}
