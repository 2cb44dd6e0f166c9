/*
 * Builds an age-gate store entry from a parsed node map, on top of the common fields that
 * StoreItem reads. Flags missing from the map default to false and the gate text to an empty
 * string, while the other strings stay null when missing. Nested link entries become items through
 * DataItemFactory, so a link of unknown type ends up as a null slot.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

import java.util.Hashtable;

public class AdultShieldItem extends StoreItem {
	private String avsText;
    private String urlLabel;
    private String externalUrl;
    private String unlockRefId;
    private boolean canBeUnlocked;
    private boolean pinRequired;
    private String pinDescription;
    private String pinText;
    private IDataItem[] linkList;
    
	public AdultShieldItem(Hashtable nodeMap) {
		super(nodeMap);
		//avstext
		avsText = (String)nodeMap.get("avstext") ;
		// A missing gate text becomes empty, so getAVStext never returns null.
		if (avsText == null)
			avsText = "";
		//urllabel
		urlLabel = (String)nodeMap.get("urllabel");
		//externalurl
		externalUrl =(String)nodeMap.get("externalurl")  ;
		//unlockrefid
		unlockRefId =(String)nodeMap.get("unlockrefid")  ;
		//canbeunlocked
		Boolean b = (Boolean)nodeMap.get("canbeunlocked");
	    if (b==null)
	    	canBeUnlocked=false;
	    else
	    	canBeUnlocked=b.booleanValue();
		//pinrequired
	      b = (Boolean)nodeMap.get("pinrequired")  ;
	      if (b==null)
	    	  pinRequired=false;
	      else
	    	  pinRequired=b.booleanValue();
		//pindescription
		pinDescription = (String)nodeMap.get("pindescription");
		//pintext
		pinText = (String)nodeMap.get("pintext");
		//linklist
		Object[] vLinks=(Object[])nodeMap.get("linklist");
		// With no link list the field stays null rather than an empty array; each element must be
		// a map, or the cast throws and the whole item fails.
		if (vLinks!=null){
			int linkNum = vLinks.length;
			linkList = new  IDataItem[linkNum];
			for (int i=0;i<linkNum;i++){
				linkList[i] = DataItemFactory.createFromNodeMap((Hashtable)vLinks[i]);
			}
		}
		else
			linkList=null;
	}

	public String getAVStext() {
		return avsText;
	}
	public String getUrlLabel() {
		return urlLabel;
	}
	public String getExternalUrl() {
		return externalUrl;
	}	
	public String getUnlockRefid() {
		return unlockRefId;
	}	
	public boolean getCanBeUnlocked() {
		return canBeUnlocked;
	}	
	public boolean getPinRequired() {
		return pinRequired;
	}	
	public String getPindescription() {
		return pinDescription;
	}	
	public String getPintext() {
		return pinText;
	}	
	public IDataItem[] getLinklist() {
		return linkList;
	}	
}
