package com.zalvono.vfstore.controls.slices.detailsPage;

public interface DetailsReviewRerpProbFoot$IDetailsReviewRerpProbFootEvent
	{
		/**
		 * Called once for each activation of the report button.
		 */
		void reportProb();
	}
