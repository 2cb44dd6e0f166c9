/*
 * Turns parsed response maps into typed store items, picking the class from the node's type
 * string. GroupItem, DownloadableItem and AdultShieldItem call back into createFromNodeMap for
 * their children, so whole item trees are built through this one dispatch.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

import java.util.Hashtable;

public class DataItemFactory {

	
public static IDataItem createFromResponseMap(Hashtable nodes,int pos){
	try{
		//Extraction of response node/map
		Hashtable hNodeMap = (Hashtable)nodes.get("response");
		// A single response takes precedence, and the list is indexed by pos only when it is
		// absent; an index out of range lands in the catch and yields null.
		if (hNodeMap==null){
			Object[] responses=(Object[])nodes.get("responselist");
			hNodeMap = (Hashtable)responses[pos];
		}
		//Extraction of node/map from response node/map
		Hashtable hResultMap = (Hashtable)hNodeMap.get("node");
		return createFromNodeMap(hResultMap);
	}
	catch(Exception e){
		return null;
	}	
}
	
	
public static IDataItem createFromNodeMap(Hashtable hNodeMap){
	try{
		IDataItem item = null;
		// A map without a type throws here and is caught, which returns null; a type that matches
		// no branch also returns null.
		String type = (String)hNodeMap.get("type");
		if (type.equals("group") || type.equals("searchresult") ||type.equals("recommandations") ){
			item = new GroupItem(hNodeMap);
		} else if (type.equals("executable") || type.equals("game") ||type.equals("widget")  ||type.equals("application")){
			item = new ExecutableItem(hNodeMap);
		} else if (type.equals("linkuri")){
			item = new ExternalLinkItem(hNodeMap);
		} else if (type.equals("linkurl")){
			item = new ExternalLinkItem(hNodeMap);
		} else if (type.equals("visual") || type.equals("picture") || type.equals("wallpaper") || type.equals("video") || type.equals("audio") ){
			item = new DownloadableItem(hNodeMap);
		} else if (type.equals("ringtone") ){ 
            item = new DownloadableItem(hNodeMap);
		} else if (type.equals("downloadable")){
			item = new DownloadableItem(hNodeMap);
		} else if (type.equals("adultshield")){
			item = new AdultShieldItem(hNodeMap);
		} else if (type.equals("review")){
			item = new ReviewItem(hNodeMap);
		}
		
		return item;
	}
	catch(Exception e){
		return null;
	}
}
	

}
