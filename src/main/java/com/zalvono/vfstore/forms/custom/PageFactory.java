/*
 * Builds a fresh form instance for a requested form class and hands every new form the controller
 * given at construction. createFromClass first lets the previous page prepare for disposal, then
 * picks the constructor that matches the class. createDefault always builds a home page and does
 * not touch any old page.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class PageFactory {
	/**
	 * Shared by every form this factory creates.
	 */
	private IAppController controller;
	public PageFactory(IAppController controller) {
		super();
		this.controller=controller;		
	}
	
	public GuiForm createFromClass(GuiForm oldPage, Class<?> formClass) {
		// dispose oldPage if needed
		if (oldPage !=null){
			// Runs before the new page is built, even when formClass matches nothing and null is
			// returned, so the old page is prepared for disposal either way.
			oldPage.prepareForDispose();
		}
		GuiForm newPage = null;
		// Matching is by identity, so a subclass never matches and an unlisted class yields null.
		if (formClass == HomePage.class){
			newPage = new HomePage(controller);
		} else if (formClass == AreaPage.class){
			newPage = new AreaPage(controller);
		} else if (formClass == CategoryPage.class){
			newPage = new CategoryPage(controller);
		} else if (formClass == ContentListPage.class){
			newPage = new ContentListPage(controller);		
		} else if (formClass == AddRateReviewPage.class){
			newPage = new AddRateReviewPage(controller);	
		} else if (formClass == FilterRequester.class){
			newPage = new FilterRequester(controller);	
		} else if (formClass == AVSPage.class){
			newPage = new AVSPage(controller);
		} else if (formClass == PurchasePage.class){
			newPage = new PurchasePage(controller);
		} else if (formClass == DetailsPage.class){
			newPage = new DetailsPage(controller);
		} else if (formClass == AllRateReviewPage.class){
			newPage = new AllRateReviewPage(controller);
		} else if (formClass == ReportProblemPage.class){
			newPage = new ReportProblemPage(controller);
		} else if (formClass == WelcomePage.class){
			newPage = new WelcomePage(controller);
		} else if (formClass == RecommendedPage.class){
			newPage = new RecommendedPage(controller);
		} else if (formClass == MoreArticleDetails.class){
			newPage = new MoreArticleDetails(controller);
		}
		return newPage;
	}
	
	public GuiForm createDefault() {
		return new HomePage(controller);
	}

}
