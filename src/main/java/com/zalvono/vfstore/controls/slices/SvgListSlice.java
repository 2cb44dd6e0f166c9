/*
 * A base for bars drawn from one SVG document, whose child controls work in slice-local
 * coordinates. Input, clip rectangles and repaint requests are therefore shifted by the slice's x
 * and y. A paint pass calls preparePaint to reveal the slice node, then paint to render the whole
 * image at the slice position, then finishedPaint to hide it again. initGeometry must run before
 * paint.
 */
package com.zalvono.vfstore.controls.slices;

import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IRepainter;

import java.util.Enumeration;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGRect;

public class SvgListSlice extends SvgCommandBar {

	private SVGImage image;

	// / The slice needs to repaint controls nested in it. For that it creates
	// an repainter that replaces the repainter for the SVG document that the
	// slice
	// belongs to.

	private IRepainter repainterAdapter = new IRepainter() {

		public void add() {
			if (repainter != null) {
				repainter.add();
			}
		}

		// Example: a child asking to repaint local (10, 5) in a slice at y=300 reaches the
		// repainter as (10, 305).
		public void add(int x, int y, int w, int h) {
			int gx = x + (int) getX();
			int gy = y + (int) getY();
			if (repainter != null) {
				repainter.add(gx, gy, w, h);
			}
		}

		public void add(SVGRect rect) {
			int gx = (int) rect.getX();
			int gy = (int) rect.getY();
			int gw = (int) rect.getWidth();
			int gh = (int) rect.getHeight();

			this.add(gx, gy, gw, gh);
		}

		public void detachFromTarget() {
		};
	};

	protected SvgListSlice(SVGElement nodeRef) {
		super(nodeRef, "");
	}

	protected final void initGeometry(SVGImage doc, int x, int y, int w) {
		this.x = x;
		this.y = y;
		this.right = x + w;
		// The height comes from the SVG viewport; the height used to load the document does not
		// enter here.
		this.bottom = y + doc.getViewportHeight();
		this.image = doc;
	}

	public boolean pressed(int x, int y) {
		if (isVisible()) {
			int gx = x - (int) this.x;
			int gy = y - (int) this.y;
			// Every child gets the translated point whether or not it lies inside the slice; the
			// return value only reports whether the slice itself was hit.
			Enumeration elements = this.controls.elements();

			while (elements.hasMoreElements()) {
				IGuiControl ctrl = (IGuiControl) elements.nextElement();
				ctrl.pressed(gx, gy);
			}
		}
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		}
		return true;
	}

	public boolean released(int x, int y) {
		if (isVisible()) {
			int gx = x - (int) this.x;
			int gy = y - (int) this.y;
			Enumeration elements = this.controls.elements();

			while (elements.hasMoreElements()) {
				IGuiControl ctrl = (IGuiControl) elements.nextElement();
				ctrl.released(gx, gy);
			}
		}
		if (this.isOutsideFromPoint(x, y)) {
			return false;
		}
		return true;
	}

	public IGuiControl dragged(int x, int y) {
		return super.dragged((int) (x - this.x), (int) (y - this.y));
	}

	public int preparePaint(int clipX1, int clipY1, int clipX2, int clipY2) {

		if (this.isOutsideFromRect(clipX1, clipY1, clipX2, clipY2)) {
			return -1;
		}

		if (isVisible()) {
			// calc slice coordinates and pass to visible controls

			int sx1 = clipX1 - (int) (this.x);
			int sy1 = clipY1 - (int) (this.y);
			int sx2 = clipX2 - (int) (this.x);
			int sy2 = clipY2 - (int) (this.y);

			Enumeration cntrls = this.controls.elements();
			boolean anyInside = false;

			// A slice with no children is still shown.
			if (!cntrls.hasMoreElements()) {
				anyInside = true;
			}

			while (cntrls.hasMoreElements()) {
				IGuiControl c = (IGuiControl) cntrls.nextElement();
				int toPaint = c.preparePaint(sx1, sy1, sx2, sy2);
				// Every child is prepared, and one inside the clip, fully or partly, shows the slice.
				if (toPaint != -1) {
					anyInside = true;
				}
			}
			// show the slice node according to its visibility flag

			if (anyInside)
				node.setTrait("visibility", this.visible ? "visible"
						: "hidden");
		}

		// 0 means the slice lies fully inside the clip and 1 that it overlaps only partly; -1 was
		// returned above for no overlap.
		if (this.isInsideRect(clipX1, clipY1, clipX2, clipY2)) {
			return 0;
		}
		return 1;
	}

	public void finishedPaint(int clipX1, int clipY1, int clipX2, int clipY2) {

		// Only slices that touched the clip are hidden again, and their children get the same
		// translated clip that preparePaint gave them.
		if (this.isOutsideFromRect(clipX1, clipY1, clipX2, clipY2)) {
			return;
		}

		// hide slice and all nested controls

		node.setTrait("visibility", "hidden");
		if (isVisible()) {

			int sx1 = clipX1 - (int) (this.x);
			int sy1 = clipY1 - (int) (this.y);
			int sx2 = clipX2 - (int) (this.x);
			int sy2 = clipY2 - (int) (this.y);

			Enumeration cntrls = this.controls.elements();
			while (cntrls.hasMoreElements()) {
				IGuiControl c = (IGuiControl) cntrls.nextElement();
				c.finishedPaint(sx1, sy1, sx2, sy2);
			}
		}
	}

	public void paint(Graphics g) {

		SvgDocumentCache.sgc.bindTarget(g);
		// releaseTarget sits in finally, so the shared graphics context is released even when
		// render throws; in that case the slice is simply not drawn.
		try {
			SvgDocumentCache.sgc.render((int) this.x, (int) this.y, image);
		} catch (Exception e) {
			return;
		} finally {
			SvgDocumentCache.sgc.releaseTarget();
		}
	}

	/**
	 * Children get the adapter rather than r itself, so their local repaint rectangles arrive at r
	 * offset by the slice position.
	 */
	public void setRepainter(IRepainter r) {
		this.repainter = r;
		Enumeration list = controls.elements();
		while (list.hasMoreElements()) {
			IGuiControl ctrl = (IGuiControl) list.nextElement();
			ctrl.setRepainter(repainterAdapter);
		}
	}
	
}
