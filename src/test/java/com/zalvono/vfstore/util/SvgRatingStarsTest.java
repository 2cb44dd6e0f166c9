package com.zalvono.vfstore.util;

import static org.junit.Assert.assertEquals;

import javax.microedition.m2g.SVGImage;
import javax.microedition.m2g.ScalableImage;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class SvgRatingStarsTest {

	/**
	 * Sets the ratings in turn on the downloadable row's stars (one document, as every row shares
	 * it) and tells which of the five show at the end.
	 */
	private static String shown(int[] ratings) throws Exception {
		SVGImage image = (SVGImage) ScalableImage.createImage(
				SvgRatingStarsTest.class.getResourceAsStream("/res/svg/rows/DownloadableRow.svg"), null);
		Document doc = image.getDocument();
		SvgRatingStars stars = new SvgRatingStars((SVGElement) doc.getElementById("RatingCont"));
		for (int i = 0; i < ratings.length; i++) {
			stars.setRatings(ratings[i]);
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= 5; i++) {
			String v = ((SVGElement) doc.getElementById("RatingContStar" + i)).getTrait("visibility");
			sb.append("visible".equals(v) ? '*' : '-');
		}
		return sb.toString();
	}

	@Test
	public void noRatingAfterAFullOneShowsNoStar() throws Exception {
		assertEquals("-----", shown(new int[] {100, 0}));
	}

	@Test
	public void partialRatingRoundsToNearestStar() throws Exception {
		assertEquals("****-", shown(new int[] {72}));
	}

	@Test
	public void fullRatingShowsFiveStars() throws Exception {
		assertEquals("*****", shown(new int[] {100}));
	}
}
