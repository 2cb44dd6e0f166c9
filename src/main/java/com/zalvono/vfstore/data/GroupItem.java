/*
 * Represents a container node whose children are built from the same map through DataItemFactory,
 * together with paging data (start index and item counts) and a dynamic flag. The itemstype value
 * is not exposed directly; only isGroupOfGroups and isGroupOfExecs test it.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

import java.util.Hashtable;

public class GroupItem extends StoreItem {
	
	private String itemsType;						//node/group/@itemsType    group||widget||executable||game||application	
	private int nrOfLeafItems;					//node/group/@nrOfLeafItems
	private int nrOfItems;							//node/group/@nrOfItems
	private int startIndex;				        	//node/group/@startIndex
	private boolean dynamic;						//node/group/@dynamic	
	private IDataItem[]	subItems;
	
	@SuppressWarnings("unchecked")
	public GroupItem(Hashtable hNodeMap)
	{		
		super(hNodeMap);	
		
		itemsType=(String)hNodeMap.get("itemstype");
		
		Integer n=(Integer)hNodeMap.get("nrofleafitems");

		// A missing leaf count becomes -1, unlike startindex and nrofitems, which default to 0, so
		// callers can tell an unknown leaf count from an empty group.
		if(n!=null)nrOfLeafItems=n.intValue();
		else nrOfLeafItems=-1;

		n=(Integer)hNodeMap.get("startindex");
		
		if(n!=null)startIndex=n.intValue();
		else startIndex=0;

		n=(Integer)hNodeMap.get("nrofitems");
		
		if(n!=null)nrOfItems=n.intValue();
		else nrOfItems=0;

		Boolean b=(Boolean)hNodeMap.get("dynamic");

		if(b!=null)dynamic=b.booleanValue();
		else dynamic=false;

		Hashtable subItem=(Hashtable)hNodeMap.get("item");
		
		//a single item node gives a one-element array
		if(subItem != null)
		{			
			subItems=new IDataItem[1];
			subItems[0]=DataItemFactory.createFromNodeMap(subItem);
		}
		else
		{
			// Checked only when no single item map exists; each entry must be a map, and unknown
			// types give null slots.
			Object[] items=(Object[])hNodeMap.get("itemlist");
			
			if(items != null)
			{				
				int its=items.length;
				subItems=new IDataItem[its];
				
				for(int i=0;i<its;i++)
				{
					subItems[i]=DataItemFactory.createFromNodeMap((Hashtable)items[i]);															
				}
			}
			else
			{				
				// When neither key is present subItems stays null, so callers must check it before
				// iterating.
				subItems=null;
			}
		}	
	}
	
	public int getNrOfLeafItems()
	{
		return nrOfLeafItems;
	}
	
	public int getNrOfItems()
	{
		return nrOfItems;
	}
	
	public int getStartIndex()
	{
		return startIndex;
	}
	
	public IDataItem[] getSubItems()
	{
		return subItems;
	}
	public boolean isDynamic()
	{return dynamic;}	

	public boolean isGroupOfGroups()
	{
		boolean groupOfGroup;
		
		if(itemsType !=null && itemsType.equals("group"))
		groupOfGroup=true;
		else
		groupOfGroup=false;

		return groupOfGroup;
	}
	
	public boolean isGroupOfExecs()
	{
		boolean groupOfExecs;
		
		// True for widget, game, executable or application, the same types the factory builds as
		// ExecutableItem; a null itemsType gives false.
		if(itemsType !=null && itemsType.equals("widget"))
			groupOfExecs=true;
		else
			if(itemsType !=null && itemsType.equals("game"))
				groupOfExecs=true;
			else
				if(itemsType !=null && itemsType.equals("executable"))
					groupOfExecs=true;
				else
					if(itemsType !=null && itemsType.equals("application"))
						groupOfExecs=true;		
					else
					{groupOfExecs=false;}
		
		return groupOfExecs;
	}
}
