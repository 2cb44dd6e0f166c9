package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.interfaces.IDataItem;

/**
 * Receives the item under the tapped slot. The bar never passes a null item.
 */
public interface TrialPromoBottonBar$ITrialPromoBottonBarEvents{
		void selectedCarouselItem(TrialPromoBottonBar carousel_, IDataItem item_);
	}
