/*
 * Keeps a bounded stack of snapshots of visited forms so the app can go back. recLastVisitedPage
 * records a form's class, GUI status bag and model data. The go-back methods pop snapshots, have
 * the page factory build a new form of the recorded class, then restore its status and model data
 * through the stored content loader. When the stack is empty, a default content browser opened on
 * node "mobilemain" is returned instead.
 */
package com.zalvono.vfstore.navigation;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.custom.PageFactory;
import com.zalvono.vfstore.forms.custom.WelcomePage;
import com.zalvono.vfstore.interfaces.IContentBrowser;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;

import java.util.Stack;

public class History {

	private Stack items = new Stack();

	private PageFactory pageFactory;

	private INetworkContentLoader contentLoader;

	private int maxSize;

	public History(PageFactory factory, INetworkContentLoader loader,
			int maxSize) {
		this.maxSize = maxSize;
		pageFactory = factory;
		contentLoader = loader;

	}

	/**
	 * Welcome pages are never recorded. Once the stack passes maxSize, the oldest entry at the
	 * bottom is dropped: with maxSize 3, a fourth push removes the first snapshot.
	 */
	public void recLastVisitedPage(GuiForm lastForm) {

		if (!lastForm.getClass().equals(WelcomePage.class)) {
			HistoryItem serPage = new HistoryItem(lastForm.getClass(), lastForm
					.getGuiStatus(), lastForm.getModeldata());
			items.push(serPage);

			if (items.size() > maxSize) {
				items.removeElementAt(0);
			}
		}
	}

	/**
	 * Pops steps entries but rebuilds only from the last one popped; the earlier ones are
	 * discarded. If the stack empties first, the default page is returned, so steps 3 with one
	 * stored entry pops it and then returns the default. A steps value of zero or less returns
	 * null.
	 */
	public GuiForm goBackToForSteps(GuiForm currentpage, int steps,
			boolean reloadUiAndModels) {
		GuiForm page = null;
		for (int i = 0; i < steps; i++) {
			if (!items.empty()) {
				HistoryItem item = (HistoryItem) items.pop();
				if (i == steps - 1) {
					page = pageFactory.createFromClass(currentpage, item.pagetype);
					// createFromClass may give null, as in goBackToLastPage: the null is returned.
					if (page == null) {
						return null;
					}
					page.setGuiStatus(item.guistatus);
					if (reloadUiAndModels) {
						page.markForDetailsReload();
					}
					page.setModelData(contentLoader, item.pagedata);
					return page;
				}
			} else {
				IContentBrowser browser;
				browser = (IContentBrowser) pageFactory.createDefault();
				browser.showContentNode(AppBase.getContentLoader(),
						"mobilemain");

				return (GuiForm) browser;
			}
		}
		return null;
	}

	/**
	 * Goes to exactly one page before in the history linear list. If no page
	 * has been stored before, the default page of the application is created.
	 * 
	 * @return The page to show.
	 */
	public GuiForm goBackToLastPage(GuiForm lastForm) {
		return goBackToLastPage(lastForm,false,false);
	}

	/**
	 * Returns null when the factory builds no page for the popped class. An empty stack returns
	 * null only if nullIfEmpty is set, and the default page otherwise.
	 */
	public GuiForm goBackToLastPage(GuiForm lastForm, boolean reloadData, boolean nullIfEmpty) {
		GuiForm page = null;

		if (!items.empty()) {
			HistoryItem item = (HistoryItem) items.pop();
			page = pageFactory.createFromClass(lastForm, item.pagetype);
			if (page != null) {

				page.setGuiStatus(item.guistatus);
				if(reloadData){
					page.markForDetailsReload();
				}
				page.setModelData(contentLoader, item.pagedata);
			}
			return page;
		} else if (nullIfEmpty) {
			return null;
		} else {
			 IContentBrowser browser;
			 browser = (IContentBrowser) pageFactory.createDefault();
			 browser.showContentNode(AppBase.getContentLoader(),
			 "mobilemain");

			return (GuiForm) browser;

		}
	}

	/**
	 * One snapshot: the page class to rebuild, plus its GUI state and model data to restore.
	 */
	class HistoryItem {
		public Class pagetype;

		public GuiStatusBag guistatus;

		public ModelDataBag pagedata;

		public HistoryItem(Class pageClass,
				GuiStatusBag uiStatusData, ModelDataBag modelData) {
			pagetype = pageClass;
			guistatus = uiStatusData;
			pagedata = modelData;
		}
	}

}
