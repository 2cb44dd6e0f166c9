package com.zalvono.vfstore.controls.custom;

/**
 * One callback per sort key. Each receives the bar that raised it.
 */
public interface SortOptionsBar$ISortOptionsBarEvents {
	
	public abstract void nameSortExecuted(SortOptionsBar bar_);
	public abstract void priceSortExecuted(SortOptionsBar bar_);
	public abstract void ratingSortExecuted(SortOptionsBar bar_);
	public abstract void dateSortExecuted(SortOptionsBar bar_);

}
