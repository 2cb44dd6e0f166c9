package com.zalvono.vfstore.data;

import com.zalvono.vfnowplus.NowPlusClient;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.IPSOptionsProvider;
import com.zalvono.vfstore.interfaces.custom.IImageLoader;
import com.zalvono.vfstore.util.ImageLoader;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Wraps the superstore calls. Every request goes through the user session when one is set,
 * otherwise through app authentication.
 */
public class SuperStoreAPI extends NowPlusClient implements INetworkContentLoader {
	// Fields
	private IImageLoader imgLoader;

	public IImageLoader getImgLoader()
	{
		return imgLoader;
	}
	
	public SuperStoreAPI(String appKey)
	{
		super(appKey);
		
		imgLoader = new ImageLoader(this); // IImageLoader 
	}
	
	public void destroy()
	{
		imgLoader.destroy();
	}

	/**
	 * promoIds must hold at least noPromos entries; promo i goes under "viewpromo" + i. The result
	 * is a one-element Vector ready to pass to SendUploadStats.
	 */
	public Vector InsertUpdataStats(String nodeId, int noPromos, String[] promoIds)
	{
		Hashtable stats = new Hashtable(2);
		Hashtable ht;
		Vector v;
		
		ht = new Hashtable(noPromos);
		for(int i = 0; i < noPromos; i++)
		{
			ht.put("viewpromo" + i, promoIds[i]);
		}
		stats.put("nodeid", nodeId);
		stats.put("displaydate", ht);
		
		v = new Vector(1); // many viewentry support???
		v.addElement(stats);
				
		return v;
	}
	
	/**
	 * This is fire-and-forget: both the result and any failure are discarded by the dummy handler.
	 */
	public void SendUploadStats(Vector usagestatlist)
	{
		Hashtable ht = new Hashtable(2);
		ht.put("usagestatlist", usagestatlist);
		if(IsSessionSet())
		{
			invoke("superstore/uploadStats",
				  ht,
				  "uploadStats",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/uploadStats",
				  ht,
				  "uploadStats",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
	}
	
	// Data providers
	public IDataProvider getAvsUnlockProvider(
			String nodeId,
			String refId,
			String pin)
	{
		return new SuperStoreAPI$AvsUnlockProvider(this, nodeId, refId, pin);
	}
	
	public IPSOptionsProvider getPurchaseProvider(
			String nodeId,
			String pin)
	{
		return new SuperStoreAPI$PurchaseStepProvider(this, nodeId, pin);
	}
	
	/**
	 * The review is sent without waiting, and its outcome is ignored.
	 */
	public void sendContentReview(String itemId, int stars, String nickname, String review)
	{
		Hashtable rate = new Hashtable(5);
		rate.put("itemid", itemId);
		rate.put("nickname", nickname);
		// Stars 0..5 become a percentage in steps of 20, e.g. 3 -> 60. Any other value is sent
		// unchanged.
		switch(stars)
		{
		case 0: stars = 0; break;
		case 1: stars = 20; break;
		case 2: stars = 40; break;
		case 3: stars = 60; break;
		case 4: stars = 80; break;
		case 5: stars = 100; break;
		default: break;
		}
		rate.put("rating", new Integer(stars));
		rate.put("review", review);
		
		if(IsSessionSet())
		{
			invoke("superstore/setcontentreview",
				  rate,
				  "setreview",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/setcontentreview",
				  rate,
				  "setreview",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
	}

	/**
	 * The comment is wrapped in a one-element Vector, because each attribute holds a list of
	 * values.
	 */
	public void sendReportProblem(String itemId, String nickname, String comment)
	{
		Hashtable desc = new Hashtable(4);
		desc.put("itemid", itemId);
		desc.put("nickname", nickname);
		
		Hashtable ht = new Hashtable(1); // list of attributes
		Vector v = new Vector(1); // values for one attribute type
		v.addElement(comment);
		ht.put("problemdescription", v);
		desc.put("attributelist", ht);
		
		if(IsSessionSet())
		{
			invoke("superstore/setcontentattributes",
				  desc,
				  "setreportp",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
		else
		{
			invokeAppAuthenticated("superstore/setcontentattributes",
				  desc,
				  "setreportp",
				  new SuperStoreAPI$DummyInvokeResponseHandler(this)
			);
		}
	}
	
	public IDataProvider getDataProviderForNode(String nodeId, String promoId, String promoClick)
	{
		return new SuperStoreAPI$SSNodeDataProvider(this, nodeId, null, promoId, promoClick);
	}

	public IDataProvider getDataProviderForNodeAndRef(String nodeId, String refId)
	{
		return new SuperStoreAPI$SSNodeDataProvider(this, nodeId, refId, null, null);
	}
	
	/**
	 * Blocks until the server answers. Returns null when the call fails. If the response has no
	 * sessiondata, every field keeps its default (false/null), including the update title and
	 * text.
	 */
	public SuperStoreAPI$SetupData ShopSetup(String clientversion, boolean firstuse)
	{
		Hashtable opt = new Hashtable(1);
		opt.put("firstuse", firstuse ? "true" : "false");
		Hashtable ht = new Hashtable(3);
		ht.put("optionaldata", opt);
		ht.put("clientversion", clientversion);
		Hashtable ht2;
		if(IsSessionSet())
			ht2 = invokeSync("superstore/setup", ht);
		else
			ht2 = invokeAppAuthSync("superstore/setup", ht);
		if(ht2 == null)
			return null; // error!
		
		SuperStoreAPI$SetupData setupdata;
		setupdata = new SuperStoreAPI$SetupData();
		
		// Extract the users nickname
		ht = (Hashtable)ht2.get("sessiondata");
		if(ht != null) {
			setupdata.nowpNickname = (String)ht.get("nickname");
			String update = (String)ht.get("update-mandatory");
			// A mandatory update takes precedence; the optional URL is read only when no mandatory
			// one exists.
			if(update != null) {
				// Application is outdated
				setupdata.mustbeupdated = true;
				setupdata.updateUrl = update;
			}
			else
			{
				update = (String)ht.get("update-optional");
				if(update != null) {
					setupdata.updateUrl = update;
				}
			}
			setupdata.showwelcomepage = false;
			if(ht.get("showwelcome") != null)
			{
				setupdata.showwelcomepage = true;
				if(ht.get("welcometext") == null)
				{
					setupdata.welcometext =
						Localization.getL("WELCOME_TITLE") +
							"\r\n\r\n" +
						Localization.getL("WELCOME_TEXT");
				}
				else
					setupdata.welcometext = (String)ht.get("welcometext");
				if(setupdata.welcometext != null)
					setupdata.welcomemoreinfoUrl = (String)ht.get("moreurl");
			}
			
			if(((String)ht.get("updatetitle")) != null)
			{
				// title taken from server
				setupdata.updatetitle = (String)ht.get("updatetitle");
			}
			else
			{
				// standard title
				setupdata.updatetitle = Localization.getL("UPDATE_AVAILABLE");
 			}
			// This must come after mustbeupdated is set, because the default text depends on it.
			if(((String)ht.get("updatetext")) != null)
			{
				// update text taken from server
				setupdata.updatetext = (String)ht.get("updatetext");
			}
			else
			{
				// default text
				if(setupdata.mustbeupdated)
					setupdata.updatetext = Localization.getL("MANDATORY_UPDATE_TEXT");
				else
					setupdata.updatetext = Localization.getL("OPTIONAL_UPDATE_TEXT");
				
			}
			
		}
		
		return setupdata;
	}
}
