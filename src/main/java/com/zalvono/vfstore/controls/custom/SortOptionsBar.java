/*
 * Builds a sort-choice bar from the SVG group "sortopt" with name, rating and date buttons, and
 * maps each press to one callback of an ISortOptionsBarEvents listener by comparing the pressed
 * button's id. The private constructor is reached only through create, which looks up the root
 * element.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class SortOptionsBar extends SvgCommandBar implements IButtonEvents{

	/**
	 * May be null; presses then do nothing.
	 */
	private ISortOptionsBarEvents events = null;
	
	private SortOptionsBar(SVGElement root_, ISortOptionsBarEvents events_){
		super(root_,"");
		
		addControl(new SvgButton(findChildById("btName"), Localization.getL("NAME"), this), true);
		
		addControl(new SvgButton(findChildById("btRating"), Localization.getL("RATING"), this), true);
		
		addControl(new SvgButton(findChildById("btDate"), Localization.getL("DATE"), this), true);
		
		events = events_;
		
	}
	
	public static SortOptionsBar create(SVGImage svg_, ISortOptionsBarEvents events_){
		
       SVGElement root = (SVGElement)svg_.getDocument().getElementById("sortopt");
       
       return new SortOptionsBar(root, events_);
		
	}
	

	public void btActivated(SvgButton button_) {
		// Ids are checked in the order name, price, rating; any other id, btDate included, ends in
		// dateSortExecuted.
		if (button_.getId().equals("btName")){
			
			if (events != null){
				events.nameSortExecuted(this);
			}
			return;
		}
		
		if (button_.getId().equals("btPrice")){
		
			if (events != null){
				events.priceSortExecuted(this);
			}
			return;
		}

		if (button_.getId().equals("btRating")){
		
			if (events != null){
				events.ratingSortExecuted(this);
			}
			return;
		}
		
		if (events != null){
			events.dateSortExecuted(this);
		}

	}

	/**
	 * Implemented by SearchSortFilterBar, which turns each callback into an ISortable.sortBy key.
	 */
	public interface ISortOptionsBarEvents {

		public abstract void nameSortExecuted(SortOptionsBar bar_);
		public abstract void priceSortExecuted(SortOptionsBar bar_);
		public abstract void ratingSortExecuted(SortOptionsBar bar_);
		public abstract void dateSortExecuted(SortOptionsBar bar_);

	}
}
