/*
 * Reads a user review from a node map, turning a missing name or text into an empty string and a
 * missing user id, rating or insert date into -1.
 */
package com.zalvono.vfstore.data;

import java.util.Hashtable;

public class ReviewItem extends StoreItem
{
/**
 * This name field shadows the one in StoreItem; both read the name key, but only this getName
 * replaces null with an empty string.
 */
private String name;
private long userId;
private int rating;
private String text;
private long insertDate;

public ReviewItem(Hashtable nodeMap)
{
	super(nodeMap);		

	name = (String)nodeMap.get("name") ;
	if( name != null)
	  {
		
	  }
	else
	  {
		name = "";
	  }
	
	
	Long l = ((Long)nodeMap.get("userid"));

	if(l != null)
	{userId = l.longValue();}
	else	
	{userId = -1;}	

	Integer i = (Integer)nodeMap.get("rating");
	
	if(i != null)
	{rating = i.intValue();}
	else	
	{rating = -1;}
	
	text = (String)nodeMap.get("text") ;
	if( text != null)
	  {
		
	  }
	else
	  {
		text = "";
	  }		
	
	l = ((Long)nodeMap.get("insertdate"));

	if(l != null)
	{insertDate = l.longValue();}
	else	
	{insertDate = -1;}
	
}

public String getName()
{ return name;}	

public long getUserId()
{ return userId;}

public int getRating()
{ return rating;}

public String getText()
{ return text;}	

public long getInsertDate()
{ return insertDate;}	

}
