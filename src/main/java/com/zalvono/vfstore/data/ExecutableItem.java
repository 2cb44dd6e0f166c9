/*
 * Extends a downloadable entry with a version string, which is null when the map has no version
 * key.
 */
package com.zalvono.vfstore.data;

import java.util.Hashtable;

public class ExecutableItem extends DownloadableItem
{
private String version;

public ExecutableItem(Hashtable nodeMap)
{
	super(nodeMap);
	
	version = (String)nodeMap.get("version") ;
}

public String getVersion()
{ return version;}	
}
