/*
 * Holds a downloadable store entry built from a parsed node map: counts, rating, price and content
 * details, terms-and-conditions text, and nested reviews, recommended items and screenshots.
 * Integer fields read through getInt fall back to 0, while the review and recommendation counts
 * stay null and only their getters map that to 0. Each nested group accepts either a single map or
 * a list of maps; reviews and recommendations go through DataItemFactory, and screenshots become
 * ItemImage objects directly.
 */
package com.zalvono.vfstore.data;

import com.zalvono.vfstore.interfaces.IDataItem;

import java.util.Hashtable;

public class DownloadableItem  extends StoreItem
{
private int size;
private int nrDownloads;
private int rating;
private String priceIndication;
private String description;
private String contentUrl;
//other fields
private String featuredTxt;
private String publisher;
public Long releasedate;
private Integer nofReview;
private Integer nofRecommended;
//review
private IDataItem reviews[];
//Recommended
private IDataItem recommended[];
//Screenshots
private ItemImage screenshot[]; 
//
private String termAndCondUrl;
private String termAndCondLabel;
private String termAndCondText;
//
private String priceType;

//node/@type="downloadable" or "visual" or "picture" or "wallpaper" or "video" or "audio" or "ringtone"
public DownloadableItem(Hashtable nodeMap)
{
	super(nodeMap);
	// getInt turns a missing size, download count or rating into 0, so a real 0 cannot be told
	// apart from a missing value.
	size = getInt(nodeMap,"size")  ;
	nrDownloads = getInt(nodeMap,"nrdownloads")  ;
	rating = getInt(nodeMap,"rating")  ;
	priceIndication = (String)nodeMap.get("priceindication") ;
	description = (String)nodeMap.get("description") ;
	contentUrl = (String)nodeMap.get("contenturl") ;
	
	nofReview = ((Integer)nodeMap.get("nrofreview"));
    nofRecommended = ((Integer) nodeMap.get("nrofrecommended"));
    publisher = (String) nodeMap.get("publisher");
    // Kept as a nullable Long, so callers of getReleasedate must handle null.
    releasedate =   (Long)nodeMap.get("releasedate");
    featuredTxt = (String)nodeMap.get("featuredtxt");
    
    termAndCondUrl = (String)nodeMap.get("termandcondurl");
    termAndCondLabel = (String)nodeMap.get("termandcondlabel");
    termAndCondText = (String)nodeMap.get("termandcondtext");
    
    priceType = (String)nodeMap.get("pricetype");
    
    Hashtable review = (Hashtable) nodeMap.get("review");
	// A single review map takes precedence: if both review and reviewlist are present, the list is
	// ignored and reviews has one element.
	if (review != null)
	{
		reviews = new IDataItem[1];
		
		reviews[0] = DataItemFactory.createFromNodeMap(review);
	}
	else
	{
		Object[] reviewList = (Object[]) nodeMap.get("reviewlist");

		if (reviewList != null)
		{
			int num = reviewList.length;
			reviews = new IDataItem[num];
			for (int i = 0; i < num; i++)
			{
				// Entries of unknown type come back from the factory as null, so the array can
				// hold null slots; an entry that is not a map throws, which fails the whole item.
				reviews[i] = DataItemFactory.createFromNodeMap((Hashtable) reviewList[i]);					
			}
		}
		else
			reviews = null;
	}
    
    Hashtable recom = (Hashtable) nodeMap.get("recommended");
		
	if (recom != null)
	{
		recommended = new IDataItem[1];
		
		recommended[0] = DataItemFactory.createFromNodeMap(recom);
	}
	else
	{
		Object[] recomList = (Object[]) nodeMap.get("recommendedlist");

		if (recomList != null)
		{
			int num = recomList.length;
			recommended = new IDataItem[num];
			for (int i = 0; i < num; i++)
			{
				recommended[i] = DataItemFactory.createFromNodeMap((Hashtable) recomList[i]);					
			}
		}
		else
			recommended = null;
	}
    
    
	
    Hashtable screenshotMap = (Hashtable) nodeMap.get("screenshot"); 
	// Screenshots are not dispatched by type; each map is read only for its imagedata and imageurl
	// keys.
	if (screenshotMap != null)
	{		
		screenshot = new ItemImage[1];				
		screenshot[0] = new ItemImage(screenshotMap);
	}	
	else
	{
	    Object[] screenshotList = (Object[])nodeMap.get("screenshotlist"); 		
		if (screenshotList != null)
		{
			int num = screenshotList.length;
			screenshot = new ItemImage[num];
			for (int i = 0; i < num; i++)
			{				
				screenshot[i] = new ItemImage((Hashtable) screenshotList[i]);
			}
		}
		else
			screenshot =null;
	}

}

public IDataItem[] getReviews()
{ return reviews;}

public IDataItem[] getRecommended()
{ return recommended;}

public ItemImage[] getScreenshot()
{ return screenshot;}

public String getTermAndCondURL()
{return termAndCondUrl;}

public String getTermAndCondLabel()
{ return termAndCondLabel;}

public String getTermAndCondText()
{ return termAndCondText;}

public Long getReleasedate()
{ return releasedate;}

public String getPublisher()
{ return publisher;}

public String getFeaturedTxt()
{ return featuredTxt;}

public String getDescription()
{ return description;}	

public int getNrdownloads()
{ return nrDownloads;}

public String getPriceindication()
{ return priceIndication;}	

public int getRating()
{ return rating;}			

public int getSize()
{ return size;}				

public String getContentUrl()
{ return contentUrl;}
	
/**
 * A count missing from the map is reported as 0.
 */
public int getNofReview()
{ return nofReview == null ? 0 : nofReview.intValue();}

public int getNofRecomm()
{ return nofRecommended == null ? 0 : nofRecommended.intValue();}


public String getPriceType()
{return priceType;}
	
}
