package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.interfaces.IDataProvider;
import com.zalvono.vfstore.navigation.ModelDataBag;

/**
 * Holds the data provider so TrialPromoBottonBar can restore its items from a saved model bag.
 */
class TrialPromoBottonBar$CarouselModelDataBag extends ModelDataBag{
		private IDataProvider dataSource;
		
		public TrialPromoBottonBar$CarouselModelDataBag(IDataProvider dataSource_){
			dataSource = dataSource_;
		}
		
		public IDataProvider getDataSource(){
			return dataSource;
		}
	}
