/*
 * A MIDlet that drives the store UI. startApp builds the shared services through AppBase, then
 * creates the page factory and history, sets the API endpoint and keys, and shows a connecting
 * form. Callbacks from the connecting, login and setup forms lead to the welcome or first page.
 * After that, each navigation method creates a page through the factory, records currentForm in
 * history and asks currentForm to transition; transitionCompleted then sets the display and
 * currentForm, which all navigation reads. Text input goes either to the device text editor, with
 * the pending receiver held here, or to a TextInputScreen. openUrl dispatches URLs by prefix to
 * the platform, the external invoker or the purchase page.
 */
package com.zalvono.vfstore;

import com.samsung.TextEditor;
import com.samsung.TextEditorListener;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.data.ExternalLinkItem;
import com.zalvono.vfstore.data.GroupItem;
import com.zalvono.vfstore.data.StoreItem;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.forms.ListGuiForm;
import com.zalvono.vfstore.forms.TextInputScreen;
import com.zalvono.vfstore.forms.custom.AVSPage;
import com.zalvono.vfstore.forms.custom.AddRateReviewPage;
import com.zalvono.vfstore.forms.custom.AllRateReviewPage;
import com.zalvono.vfstore.forms.custom.AreaPage;
import com.zalvono.vfstore.forms.custom.CategoryPage;
import com.zalvono.vfstore.forms.custom.ContentListPage;
import com.zalvono.vfstore.forms.custom.DetailsPage;
import com.zalvono.vfstore.forms.custom.FilterRequester;
import com.zalvono.vfstore.forms.custom.HomePage;
import com.zalvono.vfstore.forms.custom.LoginForm;
import com.zalvono.vfstore.forms.custom.MoreArticleDetails;
import com.zalvono.vfstore.forms.custom.NetConnectingForm;
import com.zalvono.vfstore.forms.custom.NetConnectingForm.INetConnectingEvents;
import com.zalvono.vfstore.forms.custom.NetSetupForm;
import com.zalvono.vfstore.forms.custom.NetSetupForm.INetSetupFormEvents;
import com.zalvono.vfstore.forms.custom.PageFactory;
import com.zalvono.vfstore.forms.custom.PurchasePage;
import com.zalvono.vfstore.forms.custom.RecommendedPage;
import com.zalvono.vfstore.forms.custom.ReportProblemPage;
import com.zalvono.vfstore.forms.custom.WelcomePage;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IExternalInvoker;
import com.zalvono.vfstore.interfaces.IFilterable;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.History;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Implements the controller and form-event interfaces, so forms can be given this object as their
 * listener.
 */
public class Client extends MIDlet implements TextEditorListener, INetConnectingEvents, INetSetupFormEvents,
		IAppController {

	/**
	 * Set by pauseApp so that a resume through startApp skips the full setup and keeps the current
	 * form.
	 */
	private boolean paused = false;

	private GuiForm currentForm = null;
	private Display display;
	private PageFactory pageFactory;
	private History history;
	private IExternalInvoker externalInvoker = null;

	/**
	 * The node id is cleared on its first read, while the promo id is cleared only by
	 * resetLastClickedPromoID.
	 */
	private String lastClickedPromoId = null;
	private String lastClickedPromoNodeId = null;

	/**
	 * Set by showFirstPage. External invocations that arrive earlier are ignored.
	 */
	private boolean firstPageShown = false;

	/**
	 * True only when the device text editor class loaded and textEditorEnabled was set during
	 * startApp.
	 */
	private boolean textEditorActive = false;
	/**
	 * The field name and receiver waiting for the device editor's result. requestTextInsertion
	 * fills them and textValueReturned clears them.
	 */
	private String pendingTextFieldName = null;
	private ITextReceiver pendingTextReceiver = null;

	private static boolean textEditorEnabled = true;

	/**
	 * Set by every external invocation that has a recognised flag, and passed to history by
	 * navigateBack.
	 */
	private boolean searchRequested = false;

	/**
	 * Constructor.
	 */
	public Client() {
		// The invoker is loaded by name so the app still runs without it. On any of the caught
		// failures externalInvoker stays null, and showFirstPage falls back to the home page.
		try {
			final String className = "com.zalvono.vfstore.abstraction.ExternalInvoker";
			Class extInvClass = Class.forName(className);
			externalInvoker = (IExternalInvoker) extInvClass.newInstance();
			// Registers this MIDlet under its class name as the target for invocations.
			externalInvoker.registerForInvocation(getClass().getName(), this);
		} catch (ClassNotFoundException cnfex) {
		} catch (InstantiationException ex) {
		} catch (IllegalAccessException ex) {
		}
	}

	public void startApp() {
		// The full setup runs only when not resuming from pause. After pauseApp the flag is true,
		// so a resume only clears it.
		if (!paused) {
			AppBase.init(this);
			// the Samsung text editor is optional on the device
			try {
				// If the editor class is missing, the error is swallowed and textEditorActive
				// stays false, so text input falls back to TextInputScreen.
				if (textEditorEnabled) {
					TextEditor.hide();
					TextEditor.setListener(this);
					textEditorActive = true;
				}
			} catch (NoClassDefFoundError ncdfe) {
			}

			pageFactory = new PageFactory(this);
			// History is given the page factory, the API and the configured MAX_HISTORY limit.
			history = new History(pageFactory, AppBase.getSSApi(), AppBase.getConfig().MAX_HISTORY);

			// The endpoint and keys are set before the connecting form is created with this same
			// API object.
			AppBase.getSSApi().setEndpointUrl(AppBase.getConfig().getServerUrl());

			AppBase.getSSApi().setAppKeys(AppBase.getSettings().getAppID(), AppBase.getSettings().getAppSecret());

			if (currentForm != null) {
				currentForm.prepareForDispose();
			}

			// The first connecting form has null credentials. tryManualLogin later builds one with
			// a username and password.
			currentForm = new NetConnectingForm(this, this, AppBase.getSSApi(), null, null);
			// The form's size is recorded as the client area before the form is shown.
			AppBase.getSettings().setClientArea(currentForm.getWidth(), currentForm.getHeight());

			display = Display.getDisplay(this);
			display.setCurrent(currentForm);
		}
		paused = false;
	}

	public void pauseApp() {
		paused = true;
	}

	public void destroyApp(boolean unconditional) {
		AppBase.destroy();
	}

	public void showHome() {
		ListGuiForm listGuiForm = (ListGuiForm) pageFactory.createFromClass(currentForm, HomePage.class);

		// record the current page unless it is one of the startup forms
		if (currentForm == null || (currentForm instanceof WelcomePage) || (currentForm instanceof NetConnectingForm)
				|| (currentForm instanceof NetSetupForm) || (currentForm instanceof LoginForm)) {
			// Home Page is root
			listGuiForm.showContentNode(AppBase.getContentLoader(), "mobilemain");
		} else {
			// Startup forms are never recorded, so back from home cannot return to connection or
			// login screens. Home is loaded with the root node "mobilemain" in both cases.
			// Otherwise the current page is pushed so back returns to it.
			history.recLastVisitedPage(currentForm);
			listGuiForm.showContentNode(AppBase.getContentLoader(), "mobilemain");
		}

		currentForm.transToForm(listGuiForm);
	}

	public void showContentDetails(IDataItem content) {
		DetailsPage detailsPage = (DetailsPage) pageFactory.createFromClass(currentForm, DetailsPage.class);
		detailsPage.showContentNode(AppBase.getContentLoader(), content);
		// Like the other show methods, this creates the page from the current form, loads it and
		// hands it to showPage. showPage records the current form in history unless that form is
		// an AVS page.
		showPage(detailsPage);
	}

	public void showMoreDescription(IDataItem content) {
		MoreArticleDetails artDtl = (MoreArticleDetails) pageFactory.createFromClass(currentForm, MoreArticleDetails.class);
		artDtl.populateSvgWithData(content);
		showPage(artDtl);
	}

	public void showContentArea(IDataItem area) {
		ListGuiForm areaPage = (ListGuiForm) pageFactory.createFromClass(currentForm, AreaPage.class);
		areaPage.showContentNode(AppBase.getContentLoader(), area);
		showPage(areaPage);
	}

	public void showCategory(IDataItem category) {
		ListGuiForm categoryPage = (ListGuiForm) pageFactory.createFromClass(currentForm, CategoryPage.class);
		categoryPage.showContentNode(AppBase.getContentLoader(), category);
		showPage(categoryPage);
	}

	public void showContentList(IDataItem category) {
		ListGuiForm listPage = (ListGuiForm) pageFactory.createFromClass(currentForm, ContentListPage.class);
		listPage.showContentNode(AppBase.getContentLoader(), category);
		showPage(listPage);
	}

	public void showRateReviewForm(IDataItem content) {
		AddRateReviewPage review = (AddRateReviewPage) pageFactory.createFromClass(currentForm, AddRateReviewPage.class);
		review.setContent2Rate(content);
		showPage(review);
	}

	public void showReviewsPage(IDataItem content) {
		ListGuiForm reviewsPage = (ListGuiForm) pageFactory.createFromClass(currentForm, AllRateReviewPage.class);
		reviewsPage.showContentNode(AppBase.getContentLoader(), content);
		showPage(reviewsPage);
	}

	public void showSearchResult(String nodeid, String keywords) {
		if (textEditorActive) {
			TextEditor.hide();
		}

		ContentListPage searchPage = (ContentListPage) pageFactory.createFromClass(currentForm, ContentListPage.class);
		// nodeid may be null. showFromExternalInvocation passes null to search from the root.
		searchPage.loadSearchResult(AppBase.getContentLoader(), nodeid, keywords);
		showPage(searchPage);
	}

	public void showAVSPage(IDataItem content) {
		AVSPage avsForm = (AVSPage) pageFactory.createFromClass(currentForm, AVSPage.class);
		avsForm.loadAVSResult(content);
		showPage(avsForm);
	}

	public void showPurchasePage(IDataItem content, String url) {
		PurchasePage purchasePage = (PurchasePage) pageFactory.createFromClass(currentForm, PurchasePage.class);
		// content is null when openUrl starts a purchase from a URL alone. The page then gets only
		// the step URL.
		if (content != null) {
			purchasePage.setContent(content);
		}
		purchasePage.requestPurchaseStep(url);
		showPage(purchasePage);
	}

	public void showReportProblemPage(IDataItem content) {
		ReportProblemPage reportPage = (ReportProblemPage) pageFactory.createFromClass(currentForm, ReportProblemPage.class);
		reportPage.setContent2Rate(content);
		showPage(reportPage);
	}

	public void showRecommendedPage(IDataItem content) {
		RecommendedPage listPage = (RecommendedPage) pageFactory.createFromClass(currentForm, RecommendedPage.class);
		listPage.showContentNode(AppBase.getContentLoader(), content);
		showPage(listPage);
	}

	public void showContentAfterAVS(String refId, String pin) {
		// Returns to the page that opened the AVS step. Only the four page types below are
		// unlocked and reloaded with the ref id and PIN; any other page is shown as it was.
		GuiForm backToForm = history.goBackToLastPage(currentForm);
		// If history returns nothing to go back to, the current form stays shown.
		if (backToForm == null) {
			return;
		}

		// The class match is exact, so subclasses of these pages are shown without being unlocked.
		if (backToForm.getClass().equals(DetailsPage.class)) {
			DetailsPage detailPage = (DetailsPage) backToForm;
			detailPage.unlockAndLoad(AppBase.getSSApi(), refId, pin);
		} else if (backToForm.getClass().equals(ContentListPage.class)) {
			ContentListPage contentListPage = (ContentListPage) backToForm;
			contentListPage.unlockAndLoad(AppBase.getSSApi(), refId, pin);
		} else if (backToForm.getClass().equals(CategoryPage.class)) {
			CategoryPage categPage = (CategoryPage) backToForm;
			categPage.unlockAndLoad(AppBase.getSSApi(), refId, pin);
		} else if (backToForm.getClass().equals(AreaPage.class)) {
			AreaPage areaPage = (AreaPage) backToForm;
			areaPage.unlockAndLoad(AppBase.getSSApi(), refId, pin);
		}

		if (backToForm != null) {
			currentForm.transToForm(backToForm);
		}
	}

	public void showNode(IDataItem nodeData) {
		if (null == nodeData) {
			return;
		}

		// Items that are not StoreItem instances, and StoreItems of any other kind, are ignored.
		if (nodeData instanceof StoreItem) {
			final StoreItem item = (StoreItem) nodeData;
			if (item instanceof GroupItem) { // Category
				GroupItem group = (GroupItem) item;
				// A group of groups, and any group that is neither kind, opens as a category. Only
				// a group of execs opens as a content list.
				if (group.isGroupOfGroups())
					showCategory(item);
				else if (group.isGroupOfExecs())
					showContentList(item);
				else
					showCategory(item);

			} else if (item instanceof DownloadableItem) { // Content
				showContentDetails(item);
			} else if (item instanceof ExternalLinkItem) { // Link
				ExternalLinkItem linkItem = (ExternalLinkItem) item;
				openUrl(linkItem.getLinkUri());
			}
		}
	}

	public void modalFiltersForm(String[] currentFilters, String[] supportedFilters) {
		FilterRequester filterRequester = (FilterRequester) pageFactory.createFromClass(currentForm, FilterRequester.class);
		filterRequester.setCurrentFilters(currentFilters, supportedFilters);
		// The current page is recorded before the filter form is shown, so filtersToApply can go
		// back to it.
		showPage(filterRequester);
	}

	public void filtersToApply(String[] currentFilters, String[] values) {
		// The page returned is cast to IFilterable, so it must implement that interface or a
		// ClassCastException is thrown.
		GuiForm goBackTo = history.goBackToLastPage(currentForm);
		if (goBackTo != null) {
			//Filters should be set on the content lists
			((IFilterable) goBackTo).setFilters(currentFilters, values);
			currentForm.transToForm(goBackTo);
		}
	}

	public void requestTextInsertion(ITextReceiver callback, String fieldName, String fieldTitle,
			String fieldInitialValue, int maxLength) {
		// With the device editor, the text comes back later through textValueReturned, so the
		// field name and receiver are kept until then. Otherwise a separate screen takes over the
		// display.
		if (textEditorActive) {
			TextEditor.show(fieldInitialValue);
			pendingTextFieldName = fieldName;
			pendingTextReceiver = callback;
		} else {
			TextInputScreen textInput = new TextInputScreen(callback, this, fieldName, fieldTitle, fieldInitialValue, maxLength);
			display.setCurrent(textInput);
		}
	}

	public void textScreenReady() {
		// With the device editor the current form was never replaced, so a repaint is enough.
		// Otherwise the form is set current again in place of the TextInputScreen.
		if (textEditorActive) {
			currentForm.repaint();
		} else {
			display.setCurrent(currentForm);
		}
	}

	// For debugging only!
	public void dbg_eraseCache() {
		AppBase.getImageLoader().dbg_cleanCache();
	}

	public void navigateBack() {
		// Promo ids are cleared on every kind of back navigation.
		resetLastClickedPromoID();

		// false asks for no reload, whereas navigateBackAndReload passes true. A null result
		// leaves nothing to return to, so the app exits.
		GuiForm backToForm = history.goBackToLastPage(currentForm, false, searchRequested);

		if (backToForm != null) {
			currentForm.transToForm(backToForm);
		} else {
			exit();
		}
	}

	public void navigateBackAndReload() {
		resetLastClickedPromoID();

		// Unlike navigateBack, a null result leaves the current form in place instead of exiting.
		GuiForm backToForm = history.goBackToLastPage(currentForm, true, false);

		if (backToForm != null) {
			currentForm.transToForm(backToForm);
		}
	}

	public void navigateBackFromSteps() {
		resetLastClickedPromoID();

		// Goes back two steps at once, without reload. Nothing happens if history returns null.
		GuiForm backToForm = history.goBackToForSteps(currentForm, 2, false);

		if (backToForm != null) {
			currentForm.transToForm(backToForm);
		}
	}

	/**
	 * The display and currentForm are updated together, so later navigation starts from the form
	 * actually shown.
	 */
	public void transitionCompleted(GuiForm receivedForm) {
		display.setCurrent(receivedForm);
		currentForm = receivedForm;
	}

	public void getContent(final IDataItem content, final String url) {
		// url must not be null here, unlike in openUrl. Every URL without the purchase: prefix
		// goes through openUrl's prefix dispatch.
		if (!url.startsWith("purchase:")) {
			openUrl(url);
		} else {
			showPurchasePage(content, url);
		}
	}

	public void openUrl(String url) {
		if (url == null) {
			return;
		}

		try {
			if (url.startsWith("http://")) {
				platformRequest(url);
			} else if (url.startsWith("https://")) {
				platformRequest(url);
			} else if (url.startsWith("HTTP://")) {
				platformRequest("http://" + url.substring(7));
			} else if (url.startsWith("vfmusic:")) {
				// Without an invoker, vfmusic: URLs are dropped silently.
				if (externalInvoker != null) {
					externalInvoker.openURI(url);
				}
			} else if (url.startsWith("vfsearch:")) {
				// ignored
			} else if (url.startsWith("purchase:")) {
				// already on the purchase page: continue there
				if (currentForm instanceof PurchasePage) {
					PurchasePage page = (PurchasePage) currentForm;
					page.requestPurchaseStep(url);
				} else {
					showPurchasePage(null, url);
				}
			} else if (url.startsWith("download:")) {
				// already on the purchase page: continue there
				if (currentForm instanceof PurchasePage) {
					PurchasePage page = (PurchasePage) currentForm;
					page.requestPurchaseStep(url);
				} else {
					// strip the "download:" prefix
					showPurchasePage(null, url.substring("download:".length()));
				}
			} else {
				// Any other scheme is also handed to the platform. A ConnectionNotFoundException
				// from any branch is ignored.
				platformRequest(url);
			}
		} catch (ConnectionNotFoundException cnfex) {
		}
	}

	public void showFromExternalInvocation(String flag, String id, String extra) {
		// Invocations that arrive before the first page are dropped, not queued.
		if (!firstPageShown) {
			return;
		}
		GuiForm tmpPage;
		if (flag != null && flag.equals("search")) {
			searchRequested = true;
			// The search and deeparticle branches open details through transToForm directly, so
			// the current form is not recorded in history.
			tmpPage = pageFactory.createFromClass(currentForm, DetailsPage.class);
			((DetailsPage) tmpPage).showContentNode(AppBase.getContentLoader(), id);
			currentForm.transToForm(tmpPage);
		} else if (flag != null && flag.equals("searchbt")) {
			searchRequested = true;
			tmpPage = pageFactory.createFromClass(currentForm, AreaPage.class);
			((ListGuiForm) tmpPage).showContentNode(AppBase.getContentLoader(), id);
			this.showPage(tmpPage);
		} else if (flag != null && flag.equals("searchquery")) {
			searchRequested = true;
			if (extra == null) {
				// A missing category searches all shops from the root.
				extra = "";
			}
			// An extra of null or "" becomes a null node id, while an extra of "apps" searches
			// that node. id holds the keywords.
			this.showSearchResult(extra.length() > 0 ? extra : null, id);
		} else if (flag != null && flag.equals("deeparticle")) {
			searchRequested = true;
			tmpPage = pageFactory.createFromClass(currentForm, DetailsPage.class);
			((DetailsPage) tmpPage).showContentNode(AppBase.getContentLoader(), id);
			currentForm.transToForm(tmpPage);
		} else if (flag != null && flag.equals("deepcategory")) {
			searchRequested = true;
			tmpPage = pageFactory.createFromClass(currentForm, AreaPage.class);
			((ListGuiForm) tmpPage).showContentNode(AppBase.getContentLoader(), id);
			this.showPage(tmpPage);
		} else if (flag != null && flag.equals("deeplist")) {
			searchRequested = true;
			tmpPage = pageFactory.createFromClass(currentForm, ContentListPage.class);
			((ListGuiForm) tmpPage).showContentNode(AppBase.getContentLoader(), id);
			this.showPage(tmpPage);
		} else {
			// With no recognised flag, id must be non-null. Only mobilemain and ids starting with
			// mobilegames, games or mobileapps are handled, and all others are ignored.
			if (id.equals("mobilemain")) {
				// Home
				this.showHome();
			} else if (id.startsWith("mobilegames") || id.startsWith("games")
					|| id.startsWith("mobileapps")) {
				if (id.equals("games")) { // follow the old style for URL
					id = "mobilegames";
				}
				tmpPage = null;
				// An id with a slash after its first character, such as mobilegames/action, opens
				// a content list. One without a slash, such as mobileapps, opens an area page.
				// Only the exact id games is renamed, so gamesx stays as it is.
				if (id.indexOf("/") > 0) {
					tmpPage = pageFactory.createFromClass(currentForm, ContentListPage.class);
					((ListGuiForm) tmpPage).showContentNode(AppBase.getContentLoader(), id);

				} else {
					tmpPage = pageFactory.createFromClass(currentForm, AreaPage.class);
					((ListGuiForm) tmpPage).showContentNode(AppBase.getContentLoader(), id);
				}
				// This transition also skips recording the current form in history.
				currentForm.transToForm(tmpPage);
			}
		}

	}

	public void exit() {
		// Clears the display, releases the API through destroyApp, then tells the platform the
		// MIDlet has finished.
		display.setCurrent(null);
		destroyApp(true);
		notifyDestroyed();
	}

	private void showPage(GuiForm newPage) {
		// The class match is exact, so an AVS page is replaced without being recorded and back
		// skips it.
		if (currentForm.getClass().equals(AVSPage.class)) {
			// the AVS page is not recorded in the history
			currentForm.transToForm(newPage);
		} else {
			history.recLastVisitedPage(currentForm);
			currentForm.transToForm(newPage);
		}
	}

	// create NetConnectingForm with LoginForm
	public void tryManualLogin(String username, String password) {
		if (currentForm != null) {
			currentForm.prepareForDispose();
		}

		// The old form is prepared for disposal before the transition to a connecting form that
		// carries the manual credentials.
		NetConnectingForm newForm = new NetConnectingForm(this, this, AppBase.getSSApi(), username,
				password);
		currentForm.transToForm(newForm);
	}

	public void showManualLogin() {
		if (currentForm != null) {
			currentForm.prepareForDispose();
		}

		LoginForm manualLoginForm = new LoginForm(this);
		currentForm.transToForm(manualLoginForm);
	}

	public void successfullConnected() {
		if (currentForm != null) {
			currentForm.prepareForDispose();
		}

		// The setup form gets the client version prefixed with VerticalJava- and the first-start
		// flag from the settings.
		NetSetupForm newForm = new NetSetupForm(this, this, AppBase.getSSApi(), "VerticalJava-" + AppBase.getSettings().getClientVersion(),
				AppBase.getSettings().isFirststart());
		currentForm.transToForm(newForm);
	}

	public void connectionError(boolean appRequestsToTerminate) {
		// Without a termination request, the error is ignored and the current form stays.
		if (appRequestsToTerminate) {
			if (currentForm != null) {
				currentForm.prepareForDispose();
			}
			exit();
		}
	}

	public void textValueReturned(final String value) {
		// The receiver is called on a new thread. The thread rechecks textEditorActive and clears
		// the pending state before the form is shown again.
		new Thread(new Runnable() {
			public void run() {
				if (textEditorActive) {
					if (pendingTextReceiver != null) {
						pendingTextReceiver.setTextField(pendingTextFieldName, value);
					}
					pendingTextFieldName = null;
					pendingTextReceiver = null;
					textScreenReady();
				}
			}
		}).start();
	}

	public void showWelcomePage(String welcomeText, String moreInfoUrl) {
		WelcomePage page = (WelcomePage) pageFactory.createFromClass(currentForm, WelcomePage.class);
		page.populateData(welcomeText, moreInfoUrl);
		// The welcome page becomes current directly, bypassing transToForm and history, and the
		// settings then record that the first start has happened.
		this.currentForm = page;
		AppBase.getSettings().setFirstStarted();
		display.setCurrent(page);
	}

	public void setupCallError(boolean closeApp) {
		if (closeApp) {
			if (currentForm != null) {
				currentForm.prepareForDispose();
			}
			exit();
		}
	}

	public void showFirstPage() {
		firstPageShown = true;
		// With an invoker, the check for a special invocation runs instead of showing home here.
		// Without one, home is shown.
		if (externalInvoker != null) {
			externalInvoker.checkForSpecialInvocation(getClass().getName(), this);
		} else {
			this.showHome();
		}
	}

	public String getLastClickedPromoID() {
		return lastClickedPromoId;
	}

	public String getLastClickedPromoNodeID() {
		// The node id is read only once: a second call straight after returns null. The promo id
		// keeps its value until it is reset.
		String promoNodeID = lastClickedPromoNodeId;
		lastClickedPromoNodeId = null;
		return promoNodeID;
	}

	public void setLastClickedPromoID(String promoID, String promoNodeID) {
		lastClickedPromoId = promoID;
		lastClickedPromoNodeId = promoNodeID;
	}

	public void resetLastClickedPromoID() {
		lastClickedPromoId = null;
		lastClickedPromoNodeId = null;
	}
}
