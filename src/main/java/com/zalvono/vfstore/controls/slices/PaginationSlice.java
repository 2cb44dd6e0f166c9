/*
 * Builds a page-navigation bar from the cached PageNavigation SVG and wraps its four button
 * elements. It shows either a short previous/next pair or a single long button, depending on which
 * directions are allowed. Button activations become pagePrev or pageNext calls on the listener.
 * create is the entry point: it loads the document, builds the slice, then sets its geometry.
 */
package com.zalvono.vfstore.controls.slices;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class PaginationSlice extends SvgListSlice implements IButtonEvents {

	private static SvgDocumentCache documentCache = new SvgDocumentCache();

	private SvgButton prevButton;
	private SvgButton nextButton;
	private SvgButton prevLongButton;
	private SvgButton nextLongButton;

	/**
	 * These flags are set only when exactly one direction is allowed; that direction's short flag
	 * is then cleared.
	 */
	private boolean showNextLong = false;
	private boolean showPrevLong = false;

	private IPaginationSliceEvents listener;

	private PaginationSlice(SVGElement nodeRef, boolean allowPrev,
			boolean allowNext, IPaginationSliceEvents listener) {
		super(nodeRef);

		prevButton = new SvgButton(findChildById("btPrev"), Localization.getL("PREVIOUS"),
				this);
		nextButton = new SvgButton(findChildById("btNext"), Localization.getL("NEXT"), this);
		prevLongButton = new SvgButton(findChildById("btPrevLong"),
				Localization.getL("PREVIOUS"), this);
		nextLongButton = new SvgButton(findChildById("btNextLong"),
				Localization.getL("NEXT"), this);
		
		// a single allowed direction is shown with the long button
		if (allowNext && !allowPrev) {
			showNextLong = true;
			allowNext = false;
		} else if (!allowNext && allowPrev) {
			showPrevLong = true;
			allowPrev = false;
		}

		this.prevButton.setVisible(allowPrev);
		this.nextButton.setVisible(allowNext);
		this.prevLongButton.setVisible(showPrevLong);
		this.nextLongButton.setVisible(showNextLong);
		
		// Only shown buttons are added as children, so hidden ones never receive input or paint
		// calls forwarded by the slice.
		if (allowPrev) {
			this.addControl(prevButton);
		}
		if (allowNext) {
			this.addControl(nextButton);
		}
		if (showPrevLong) {
			this.addControl(prevLongButton);
		}
		if (showNextLong) {
			this.addControl(nextLongButton);
		}
		this.listener = listener;
	}

	public static PaginationSlice create(int x, int y, int w, int h,
			boolean allowPrev, boolean allowNext,
			IPaginationSliceEvents listener) {

		SVGImage image = documentCache.getImage("/res/svg/PageNavigation.svg",
				w, h, -1, -1);
		SVGElement nodeRef = (SVGElement) image.getDocument()
				.getDocumentElement();

		PaginationSlice slice;
		slice = new PaginationSlice(nodeRef, allowPrev, allowNext, listener);
		slice.initGeometry(image, x, y, w);
		return slice;
	}

	public void btActivated(SvgButton btn) {
		if (btn != null) {
			// Buttons are matched by identity; a short button and its long twin fire the same
			// callback, and a null listener drops the event.
			if ((btn == prevButton) || (btn == prevLongButton)) {
				if (listener != null) {
					listener.pagePrev(this);
				}
			}
			if ((btn == nextButton) || (btn == nextLongButton)) {
				if (listener != null) {
					listener.pageNext(this);
				}
			}
		}
	}

	public interface IPaginationSliceEvents {
	    public void pagePrev(PaginationSlice slice);

	    public void pageNext(PaginationSlice slice);
	}
}
