package com.zalvono.vfstore.interfaces.custom;

import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.ITextReceiver;

/**
 * Navigation hub used by forms. It extends IModalTextScreen and declares requestTextInsertion
 * again below.
 */
public interface IAppController extends IModalTextScreen {

	public void showHome();

	public void showContentDetails(IDataItem item);

	public void showContentArea(IDataItem item);

	public void showCategory(IDataItem item);

	public void showContentList(IDataItem iDataItem);

	public void showRateReviewForm(IDataItem item);

	public void showSearchResult(String nodeid,String keywords);

	public void showAVSPage(IDataItem iDataItem);

	public void showPurchasePage(IDataItem item,String url);
	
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
	
	public void getContent(IDataItem item,String url);

	public void showContentAfterAVS(String refId, String pin);

	public void showMoreDescription(IDataItem iDataItem);

	/**
	 * Takes the same three strings as IExternalInvoker.debug_EmulateInvoke.
	 */
	public void showFromExternalInvocation(String flag, String id,String extra);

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
	 * @param callback The instance of the object to call once we have a validated input.
	 * @param fieldName A unique name for identification.
	 * @param fieldTitle The title shown above the field.
	 * @param fieldInitialValue The text to be inserted automatically.
	 * @param maxLength The most characters the field takes.
	 */
	public void requestTextInsertion(ITextReceiver callback,String fieldName,String fieldTitle,String fieldInitialValue,int maxLength);
	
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
	
	public void openUrl(String url);

	public void tryManualLogin(String user, String pass);

	/**
	 * The promo id and its node id are set together by setLastClickedPromoID and cleared together
	 * by resetLastClickedPromoID.
	 */
	public String getLastClickedPromoID();

	public String getLastClickedPromoNodeID();
	
	/**
	 * promoNodeID is returned later by getLastClickedPromoNodeID.
	 */
	public void setLastClickedPromoID(String promoID,String promoNodeID);
	
	public void resetLastClickedPromoID();
}
