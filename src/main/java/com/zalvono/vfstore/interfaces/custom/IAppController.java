package com.zalvono.vfstore.interfaces.custom;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.ITextReceiver;

/**
 * Navigation hub used by forms. It extends IModalTextScreen and declares requestTextInsertion
 * again below with its own parameter names.
 */
public interface IAppController extends IModalTextScreen {

	public void showHome();

	public void showContentDetails(IDataItem item);

	public void showContentArea(IDataItem item);

	public void showCategory(IDataItem item);

	public void showContentList(IDataItem iDataItem);

	public void showRateReviewForm(IDataItem item);

	public void showSearchResult(String string,String platform);

	public void showAVSPage(IDataItem iDataItem);

	public void showPurchasePage(IDataItem item,String itemid);
	
	/**
	 * This method tells the navigation to go to a category.
	 * 
	 * @param item
	 *            to pass as parent.
	 */
	public void showNode(IDataItem item);

	public void showReviewsPage(IDataItem item);
	
	public void showReportProblemPage(IDataItem item);

	/**
	 * WelcomePage calls this from its button to leave the welcome screen.
	 */
	public void showFirstPage();

	public void showRecommendedPage(IDataItem item);
	
	public void getContent(IDataItem item,String text);

	public void showContentAfterAVS(String parentID, String itemID);

	public void showMoreDescription(IDataItem iDataItem);

	/**
	 * Takes the same three strings as IExternalInvoker.debug_EmulateInvoke.
	 */
	public void showFromExternalInvocation(String data, String note,String result);

	/**
	 * This method is called from the filter page to apply the chosen filters
	 * 
	 * @param name
	 * @param values
	 */
	public void filtersToApply(String[] name, String[] values);

	public void modalFiltersForm(String[] filters, String[] values);
	/**
	 * Opens a modal text query window.
	 * 
	 * @param rec The instance of the object to call once we have a validated input.
	 * @param type A unique type for identification.
	 * @param data The text to be inserted automatically.
	 * @param tp
	 * @param fmt
	 */
	public void requestTextInsertion(ITextReceiver rec,String type,String data,String tp,int fmt);
	
	/**
	 * Called when everything one needs for the keypad is setup.
	 */
	public void textScreenReady();

	/**
	 * Clean up the cached images and elements.
	 */
	public void dbg_eraseCache();
	
	/**
	 * Goes to the previous page that was shown.
	 */
	public void navigateBack();
	
	public void navigateBackAndReload();

	public void navigateBackFromSteps();

	/**
	 * Closes the program.
	 */
	public void exit();
	
	/**
	 * This is a notification from the elements that have animation to say once the animation was completed.
	 * @param form The proposed finally selected form.
	 */
	public void transitionCompleted(GuiForm form);
	
	public void openUrl(String string);

	public void tryManualLogin(String user, String pass);

	/**
	 * The promo id and its node id are set together by setLastClickedPromoID and cleared together
	 * by resetLastClickedPromoID.
	 */
	public String getLastClickedPromoID();

	public String getLastClickedPromoNodeID();
	
	/**
	 * parentid is returned later by getLastClickedPromoNodeID.
	 */
	public void setLastClickedPromoID(String id,String parentid);
	
	public void resetLastClickedPromoID();
}
