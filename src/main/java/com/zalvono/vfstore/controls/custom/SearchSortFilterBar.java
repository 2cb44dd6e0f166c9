/*
 * Builds a three-button command bar from the SVG group "ssfcmd" and sends its presses to an
 * ISffBarEvents listener, telling the search, sort and remaining button apart by element id. It
 * also acts as the listener of a SortOptionsBar, turning each sort choice into a key string passed
 * to an ISortable. Callers build it through create, which looks up the root element, and can
 * enable or disable the sort and filter buttons afterwards.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgMultiCmdBar;
import com.zalvono.vfstore.interfaces.ISortable;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SearchSortFilterBar extends SvgMultiCmdBar implements IButtonEvents, SortOptionsBar.ISortOptionsBarEvents {

	/**
	 * Listener for button presses; when null, presses are ignored.
	 */
	private ISffBarEvents events = null;
	/**
	 * Receives the sort key chosen in a SortOptionsBar; when null, sort choices do nothing.
	 */
	private ISortable sortable = null;
	
	/**
	 * Kept so the sort and filter buttons can be toggled later; the search button is not stored.
	 */
	private SvgButton sortButton = null;
	private SvgButton filterButton = null;
	
	private SearchSortFilterBar(SVGElement root_, ISffBarEvents events, ISortable sortable_){
		super(root_,"");
		
		addControl(new SvgButton(findChildById("btSearch3"), Localization.getL("SEARCH"), this), true);
						
		sortButton = new SvgButton(findChildById("btSort1"), Localization.getL("SORT"), this);
		addControl(sortButton, true);
		
		filterButton = new SvgButton(findChildById("btFilters2"), Localization.getL("MORE"), this);
		addControl(filterButton, true);

		this.events = events;
		sortable = sortable_;
	}
	
	public static SearchSortFilterBar create(SVGImage svg_, ISffBarEvents events_, ISortable sortable_){
		
       SVGElement root = (SVGElement)svg_.getDocument().getElementById("ssfcmd");
       
       return new SearchSortFilterBar(root, events_, sortable_);
		
	}
	

	public void btActivated(SvgButton button_) {
		
		// Ids are matched against the SVG element ids used in the constructor, so renaming an
		// element in the SVG means changing both places.
		if (button_.getId().equals("btSearch3")){
		
			if (events != null){
				events.searchExecuted(this);
			}
			return;
		}
		
		if (button_.getId().equals("btSort1")){

			if (events != null){
				events.sortExecuted(this);
			}
			return;
		}
		
		// Any button whose id is neither btSearch3 nor btSort1 reaches the filters callback.
		if (events != null){
			events.filtersExecuted(this);
		}

	}


	/**
	 * Each sort callback passes a fixed key (name, price, rating, date) to the sortable; the bar
	 * argument is not used.
	 */
	public void nameSortExecuted(SortOptionsBar bar_) {
		if (sortable != null){
			sortable.sortBy("name");
		}
	}


	public void priceSortExecuted(SortOptionsBar bar_) {
		if (sortable != null){
			sortable.sortBy("price");
		}
	}


	public void ratingSortExecuted(SortOptionsBar bar_) {
		if (sortable != null){
			sortable.sortBy("rating");
		}
	}


	public void dateSortExecuted(SortOptionsBar bar_) {
		if (sortable != null){
			sortable.sortBy("date");
		}
	}
	
	public void disableSort(){
		sortButton.setDisabled(true);
	}
	public void enableSort(){
		sortButton.setDisabled(false);
	}
	public void disableFilter(){
		filterButton.setDisabled(true);
	}
	public void enableFilter(){
		filterButton.setDisabled(false);
	}

	public interface ISffBarEvents {

		public abstract void searchExecuted(SearchSortFilterBar bar_);

		public abstract void sortExecuted(SearchSortFilterBar bar_);

		public abstract void filtersExecuted(SearchSortFilterBar bar_);

		public abstract void layoutChanged(SearchSortFilterBar bar_, int clipx_, int clipy_, int w_, int h_);

	}
}
