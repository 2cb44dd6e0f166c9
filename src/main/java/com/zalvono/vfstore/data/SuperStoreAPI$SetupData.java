package com.zalvono.vfstore.data;

/**
 * Result of ShopSetup. Fields not present in the response stay false or null.
 */
public class SuperStoreAPI$SetupData
{
	public String nowpNickname;
	public boolean mustbeupdated;
	public String updateUrl;
	public String updatetitle;
	public String updatetext;
	public boolean showwelcomepage;
	public String welcometext;
	public String welcomemoreinfoUrl;
}
