package com.zalvono.vfstore.controls.custom;

/**
 * Callbacks raised by SearchSortFilterBar. Each one receives the bar that fired it.
 */
public interface SearchSortFilterBar$ISffBarEvents {

	public abstract void searchExecuted(SearchSortFilterBar bar_);

	public abstract void sortExecuted(SearchSortFilterBar bar_);

	public abstract void filtersExecuted(SearchSortFilterBar bar_);

	public abstract void layoutChanged(SearchSortFilterBar bar_, int clipx_, int clipy_, int w_, int h_);

}
