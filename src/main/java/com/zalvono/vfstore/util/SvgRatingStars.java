package com.zalvono.vfstore.util;

import org.w3c.dom.svg.SVGElement;

/**
 * Shows a rating as up to five stars inside an SVG container. The container (e.g. "RatingCont")
 * holds, as direct children, five star elements with the ids "<containerId>Star1" to
 * "<containerId>Star5" (e.g. "RatingContStar1"), left to right. Only those five are toggled; any
 * other child (a box, empty outline stars) is left as authored. Author the stars hidden.
 */
public class SvgRatingStars {

	private SVGElement[] stars = new SVGElement[5];

	public SvgRatingStars(SVGElement container) {
		String prefix = container.getId() + "Star";
		SVGElement child = (SVGElement) container.getFirstElementChild();
		while (child != null) {
			for (int i = 0; i < stars.length; i++) {
				if ((prefix + (i + 1)).equals(child.getId())) {
					stars[i] = child;
				}
			}
			child = (SVGElement) child.getNextElementSibling();
		}
	}

	/**
	 * rating is a percentage, 0 to 100: each star stands for 20, rounded to the nearest star (72
	 * shows 4). 0 or less (absent) shows none.
	 */
	public void setRatings(int rating) {
		int shown = rating <= 0 ? 0 : (rating + 10) / 20;
		for (int i = 0; i < stars.length; i++) {
			stars[i].setTrait("visibility", i < shown ? "visible" : "hidden");
		}
	}
}
