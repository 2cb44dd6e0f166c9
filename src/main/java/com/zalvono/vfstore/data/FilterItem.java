/*
 * Fixed pair of name and node id used as a filter choice; it carries no image, so getIcon always
 * returns null.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

public class FilterItem implements IDataItem
{
  private String  name;
  private String  nodeId;
 
  public FilterItem(String a_name,String a_nodeId)
  {
	  name   = a_name;
	  nodeId = a_nodeId;
  }

@Override
public String getNodeID()
{
	return nodeId;
}

@Override
public String getName()
{
	return name;
}

@Override
public ItemImage getIcon()
{
	return null;
}
}
