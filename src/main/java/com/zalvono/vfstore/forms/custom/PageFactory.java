package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.custom.IAppController;

/**
 * Maps a page class to a fresh instance built with the shared controller.
 */
public class PageFactory {
	private IAppController controller;
	public PageFactory(IAppController controller) {
		super();
		this.controller=controller;		
	}
	
	public GuiForm createFromClass(GuiForm oldPage, Class<?> formClass) {
		// dispose oldPage if needed
		if (oldPage !=null){
			oldPage.prepareForDispose();
		}
		GuiForm newPage = null;
		// Each Class is loaded by name on its first comparison and cached in a static field.
		// Matching is by identity, so a subclass never matches and an unlisted class yields null.
		// Renaming a page class requires updating its string here.
		if (formClass== (homePageClass == null ?  homePageClass= loadClass("com.zalvono.vfstore.forms.custom.HomePage"): homePageClass)){
			newPage = new HomePage(controller);
		} else if (formClass== (areaPageClass == null ?  areaPageClass= loadClass("com.zalvono.vfstore.forms.custom.AreaPage"): areaPageClass)){
			newPage = new AreaPage(controller);
		} else if (formClass==(categoryPageClass == null ?  categoryPageClass= loadClass("com.zalvono.vfstore.forms.custom.CategoryPage"): categoryPageClass)){
			newPage = new CategoryPage(controller);
		} else if (formClass==(contentListPageClass == null ?  contentListPageClass= loadClass("com.zalvono.vfstore.forms.custom.ContentListPage"): contentListPageClass)){
			newPage = new ContentListPage(controller);		
		} else if (formClass==(addRateReviewPageClass == null ? addRateReviewPageClass = loadClass("com.zalvono.vfstore.forms.custom.AddRateReviewPage"): addRateReviewPageClass)){
			newPage = new AddRateReviewPage(controller);	
		} else if (formClass==(filterRequesterClass == null ? filterRequesterClass = loadClass("com.zalvono.vfstore.forms.custom.FilterRequester"): filterRequesterClass)){
			newPage = new FilterRequester(controller);	
		} else if (formClass==(avsPageClass == null ? avsPageClass = loadClass("com.zalvono.vfstore.forms.custom.AVSPage"): avsPageClass)){
			newPage = new AVSPage(controller);
		} else if (formClass==(purchasePageClass == null ? purchasePageClass = loadClass("com.zalvono.vfstore.forms.custom.PurchasePage"): purchasePageClass)){
			newPage = new PurchasePage(controller);
		} else if (formClass==(detailsPageClass == null ? detailsPageClass = loadClass("com.zalvono.vfstore.forms.custom.DetailsPage"): detailsPageClass)){
			newPage = new DetailsPage(controller);
		} else if (formClass==(allRateReviewPageClass == null ? allRateReviewPageClass = loadClass("com.zalvono.vfstore.forms.custom.AllRateReviewPage"): allRateReviewPageClass)){
			newPage = new AllRateReviewPage(controller);
		} else if (formClass==(reportProblemPageClass == null ? reportProblemPageClass = loadClass("com.zalvono.vfstore.forms.custom.ReportProblemPage"): reportProblemPageClass)){
			newPage = new ReportProblemPage(controller);
		} else if (formClass==(welcomePageClass == null ? welcomePageClass = loadClass("com.zalvono.vfstore.forms.custom.WelcomePage"): welcomePageClass)){
			newPage = new WelcomePage(controller);
		}  else if (formClass==(recommendedPageClass == null ? recommendedPageClass = loadClass("com.zalvono.vfstore.forms.custom.RecommendedPage"): recommendedPageClass)){
			newPage = new RecommendedPage(controller);
		}  else if (formClass==(moreArticleDetailsClass == null ? moreArticleDetailsClass = loadClass("com.zalvono.vfstore.forms.custom.MoreArticleDetails"): moreArticleDetailsClass)){
			newPage = new MoreArticleDetails(controller);
		}
		return newPage;
	}
	
	/**
	 * Always a new HomePage. It does not go through createFromClass or dispose any old page.
	 */
	public GuiForm createDefault() {
		return new HomePage(controller);
	}
	/**
	 * A missing class is rethrown as NoClassDefFoundError, an Error that a catch of Exception will
	 * not catch.
	 */
	private static Class<?> loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
	/**
	 * These caches are not synchronized. Concurrent first calls may each load a class, but
	 * Class.forName returns the same Class from the same loader.
	 */
	private static Class<?> homePageClass;
	private static Class<?> areaPageClass;
	private static Class<?> categoryPageClass;
	private static Class<?> contentListPageClass;
	private static Class<?> addRateReviewPageClass;
	private static Class<?> filterRequesterClass;
	private static Class<?> avsPageClass; 
	private static Class<?> purchasePageClass; 
	private static Class<?> detailsPageClass; 
	private static Class<?> allRateReviewPageClass; 
	private static Class<?> reportProblemPageClass; 
	private static Class<?> welcomePageClass; 
	private static Class<?> recommendedPageClass; 
	private static Class<?> moreArticleDetailsClass; 

}
