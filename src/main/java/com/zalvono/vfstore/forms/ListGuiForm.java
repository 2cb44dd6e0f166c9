/*
 * Base for forms that show a data provider's items in a scrollable list. fetchContent picks one of
 * two paths. If the provider already has a root item, onItemsReady runs and the provider is handed
 * to the list at once. Otherwise a loading bar shows while the provider loads asynchronously, and
 * dataItemsReady or dataLoadError finishes the job. Both paths share rootItem, dataProvider and
 * dataList; subclasses place the list with placeList, react through onItemsReady and the click
 * hooks, and save and restore the provider through getModeldata and setModelData.
 */
package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.controls.ScrollableDataList;
import com.zalvono.vfstore.controls.ScrollableDataList.IScrollableDataListEvents;
import com.zalvono.vfstore.controls.listitems.ListItemControl;
import com.zalvono.vfstore.data.AdultShieldItem;
import com.zalvono.vfstore.forms.custom.AlertPopup;
import com.zalvono.vfstore.interfaces.IContentBrowser;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.interfaces.IDataProvider.IDataProviderEvents;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.ModelDataBag;

public abstract class ListGuiForm extends GuiForm implements ScrollableDataList.IScrollableDataListEvents, IContentBrowser, IDataProvider.IDataProviderEvents {	
	/**
	 * Item whose children the form shows; fetchContent keeps any non-null value, so a set rootItem
	 * skips the network load.
	 */
	protected IDataItem rootItem = null;
	private ScrollableDataList dataList = null;
	private IDataProvider dataProvider = null;
	
	public ListGuiForm(IAppController aController, String aBaseResource, IDataProvider aDataProvider, int numElementsToLoad) {
		super(aController, aBaseResource);
		this.dataProvider = aDataProvider;
		if (this.dataProvider != null) {
			rootItem = this.dataProvider.getRootItem();
			if (rootItem != null) {
				// Runs before dataList is created below, so an override reached from here sees the
				// list as null.
				onItemsReady();
			}
		}
		// The list binds to the element with id "list" in the form's SVG image and is told how
		// many elements to load per request.
		dataList = new ScrollableDataList(image, "list", this.dataProvider, numElementsToLoad);
	}
	
	@Override
	public void prepareForDispose() {
		dataList.prepareForDispose();
		super.prepareForDispose();
	}
	
	protected final void placeBeside(IGuiControl theSlave, IGuiControl theMaster) {
		placeList (theSlave, 
				   (int) (theMaster.getX() + theMaster.getWidth()),
				   (int) theMaster.getY() );
	}
	
	/**
	 * Shows the list directly under theMaster, aligned to its left edge: a master at x 0, y 20
	 * with height 30 puts the list's top at 50. The form registers itself as the list's listener
	 * only here, so item clicks reach dataItemClicked only after placeList has run.
	 */
	protected final void placeList(IGuiControl theMaster, int width, int height) {
		dataList.setVisible(true);
		dataList.resize (
				(int) theMaster.getX(), 
				(int) (theMaster.getY() + theMaster.getHeight()),
				width, 
				height);
		addControl(dataList);
		dataList.setListener(this);
	}
	
	protected final void attachDataProvider(IDataProvider theProvider) {
		dataProvider = theProvider;
		dataList.setDataProvider(theProvider);
	}
	
	protected final IDataProvider getListDataProvider() {
		return dataList.getDataProvider();
	}
	
	protected final ListItemControl findListItem(String id){
		return dataList.getItemByID(id);
	}
	
	protected final void reloadList() {
		dataList.reloadDataFromProvider();
	}
	
	protected void onItemsReady(){};
	
	/**
	 * Only replaces the provider; nothing is loaded until fetchContent runs. The controller's last
	 * clicked promo ids are passed along with the node id.
	 */
	protected final void loadDataProvider(INetworkContentLoader httpClient, String nodeID) {
		dataProvider = httpClient.getDataProviderForNode(nodeID, controller.getLastClickedPromoID(), controller.getLastClickedPromoNodeID());
	}
	
	protected final IDataProvider getDataProvider() {
		return dataProvider;
	}
	
	//From IContentBrowser
	@Override
	public void showContentNode(INetworkContentLoader httpClient, IDataItem theItem) {
		// A null item is ignored. Setting rootItem first makes fetchContent skip the asynchronous
		// load and attach the provider at once.
		if(theItem != null) {
			rootItem = theItem;
			showContentNode(httpClient, theItem.getNodeID());
		}
	}
	
	@Override
	public void showContentNode(INetworkContentLoader httpClient, String nodeID) {
		// Any rootItem already set is kept, so a network load starts only when rootItem is null.
		loadDataProvider(httpClient, nodeID);
		fetchContent();	
	}
	
	//IDataProviderEvents
	@Override
	public void dataItemsReady(int totalCount) {		
		// The order matters: the bar is hidden, rootItem is taken from the now loaded provider,
		// and onItemsReady runs while the list still holds its old provider; only then is the new
		// provider attached.
		dataList.hideLoadingBar();		
		rootItem = dataProvider.getRootItem();
		onItemsReady();
		attachDataProvider(dataProvider);
	}
	
	@Override
	public void dataLoadError() {
		// Hides the bar started by fetchContent and shows a localized network error alert;
		// rootItem and the list's provider stay as they were.
		dataList.hideLoadingBar();		
		AlertPopup thePopup = new AlertPopup(
				Localization.getL("NETWORK_ERROR"),
				Localization.getL("NETWORK_ERROR_TEXT"),
				false, 
				true,
				false);
		showPopup(thePopup);
	}
	
	@Override
	protected final GuiControl getActiveControl() {
		return dataList;
	}
	
	@Override
	public ModelDataBag getModeldata() {
		// Only the provider is saved; rootItem is not part of the bag.
		return new FormModelDataBag(dataProvider);
	}
	
	@Override
	public void setModelData(INetworkContentLoader httpClient, ModelDataBag theData) {
		// Bags of any other type are ignored.
		if(theData instanceof FormModelDataBag) {			
			this.dataProvider = ((FormModelDataBag) theData).getDataSource();
			// An AdultShieldItem root, or no provider, is restored without fetching and without
			// attaching the provider to the list.
			if (this.dataProvider != null && !(this.dataProvider.getRootItem() instanceof AdultShieldItem)) {
				fetchContent();
			} else {
				// An existing rootItem takes precedence over the provider's root.
				if (this.rootItem == null && this.dataProvider != null) {
					this.rootItem = this.dataProvider.getRootItem();
				}
				onItemsReady();
			}
		}	
	}
	
	/**
	 * Needs a non-null dataProvider. With no rootItem and a provider whose root is still null, the
	 * bar shows and loadAsync is called with this form as listener, 0 and the list's
	 * getNumElements2Load value; the result arrives through dataItemsReady or dataLoadError. With
	 * a root present, onItemsReady runs and the provider is attached within this call.
	 */
	protected final void fetchContent() {
		if (this.rootItem == null) {
			this.rootItem = dataProvider.getRootItem();
		}
		
		if (this.rootItem == null) {
			dataList.showLoadingBar();		
			dataProvider.loadAsync(this, 0, dataList.getNumElements2Load());
		} else {
			onItemsReady();
			attachDataProvider(dataProvider);
		}
	}
	
	//Implements IScrollableDataListEvents
	@Override
	public void dataItemClicked(IDataItem theItem) {
		//childs may override to get notified from the dataList!
	}
	
	@Override
	public void rootItemReloadedFromList(IDataItem theRootItem) {
		//childs may override to get notified when the rootItem changes
	}
	
	@Override
	public void ctrlItemClicked(IGuiControl theItem) {
		//not used, the list reports directly to this form
	}

	/**
	 * Navigation snapshot holding only the provider, so setModelData can put it back.
	 */
	private static class FormModelDataBag extends ModelDataBag {
		private IDataProvider dataSource;
		
		public FormModelDataBag(IDataProvider aDataSource) {
			this.dataSource = aDataSource;
		}
		
		public IDataProvider getDataSource() {
			return this.dataSource;
		}
	}
}
