/*
 * Shows one full-screen SVG image together with a table of controls keyed by id, and hands every
 * paint and pointer event to the current IBehaviour object. DefaultBehaviour paints and notifies
 * all controls. Once a control accepts a drag, FastDragBehaviour pauses image loading and feeds
 * only that control until the drag ends. PopupBehaviour, set by showPopup, sends input to a
 * PopupForm drawn over the form, and TransFxBehaviour slides a snapshot of another form in on a
 * timer. Behaviours switch modes by assigning the form's behaviour field, and controls share the
 * repainter that addControl and setRepainter pass to them.
 */
package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.GuiControl;
import com.zalvono.vfstore.interfaces.IDisposableControl;
import com.zalvono.vfstore.interfaces.IGuiControl;
import com.zalvono.vfstore.interfaces.IGuiStatus;
import com.zalvono.vfstore.interfaces.IModelData;
import com.zalvono.vfstore.interfaces.INetworkContentLoader;
import com.zalvono.vfstore.interfaces.IPopupEvents;
import com.zalvono.vfstore.interfaces.IRepainter;
import com.zalvono.vfstore.interfaces.custom.IAppController;
import com.zalvono.vfstore.navigation.GuiStatusBag;
import com.zalvono.vfstore.navigation.ModelDataBag;
import com.zalvono.vfstore.util.Repainter;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class GuiForm extends Canvas implements IDisposableControl, IGuiStatus, IModelData, IPopupEvents {

	/**
	 * Static, so every GuiForm loads its screen image through this one SvgDocumentCache instance.
	 */
	private static SvgDocumentCache imageCache = new SvgDocumentCache();
	private IRepainter repainter;
	/**
	 * The current mode; it is replaced as a whole, and the behaviours themselves also replace it.
	 */
	protected GuiForm.IBehaviour behaviour;
	/**
	 * Set by showPopup and cleared by resetBehaviour; PopupBehaviour reads it on every event.
	 */
	private PopupForm popup;

	protected IAppController controller = null;
	/**
	 * Keyed by control id, so a second control with the same id replaces the first; Hashtable
	 * order is unspecified, so controls are notified and painted in no set order.
	 */
	protected Hashtable controls;
	protected SVGImage image;

	public static String debugtxt = "CignogaY";

	private void init(IAppController controller) {
		this.setFullScreenMode(true);
		this.setController(controller);
		this.controls = new Hashtable();

		// Every form starts in the default mode.
		this.behaviour = new DefaultBehaviour(this);
	}

	public GuiForm(IAppController controller, String svgImage) {
		this.init(controller);
		this.repainter = new Repainter(this);
		// getWidth and getHeight are read after init has switched to full-screen mode, so the
		// image is sized to the whole screen.
		this.image = imageCache.getImage(svgImage, this.getWidth(), this.getHeight(), this.getWidth(),this.getHeight());
		
	}

	/**
	 * Takes a caller-supplied repainter and image instead of loading the image from the cache.
	 */
	public GuiForm(IAppController controller, IRepainter repainter, SVGImage img) {
		this.init(controller);
		this.repainter = repainter;
		this.image = img;
	}

	public void setController(IAppController controller) {
		this.controller = controller;
	}

	/**
	 * Passes a new repainter to every registered control so all of them repaint through the same
	 * target; passing the current instance changes nothing.
	 */
	public void setRepainter(IRepainter repainter) {
		if (repainter != this.repainter) {
			this.repainter = repainter;
			Enumeration en = this.controls.elements();
			while (en.hasMoreElements()) {
				IGuiControl ctrl = (IGuiControl) en.nextElement();
				ctrl.setRepainter(repainter);
			}
		}
	}

	protected final void addToRepainter() {
		// Null-checked here, while showPopup, resetBehaviour and prepareForDispose call the
		// repainter directly and need one set.
		if (this.repainter != null) {
			this.repainter.add();
		}
	}

	// IGuiStatus Implementation

	public GuiStatusBag getGuiStatus() {
		// A plain GuiForm keeps no status or model data, so these methods return null or do
		// nothing.
		return null;
	}

	public void setGuiStatus(GuiStatusBag status) {
	}

	// IModelData Implementation

	public ModelDataBag getModeldata() {
		return null;
	}

	public void markForDetailsReload() {
		
	}
	
	public void setModelData(INetworkContentLoader ncl, ModelDataBag modeldata) {
		
	}

	public void transToForm(GuiForm form) {
	   // Hands the target to the controller at once, with no slide effect.
	   this.controller.transitionCompleted(form);
	}

	public void showPopup(PopupForm form) {
		this.popup = form;
		// As listener, this form is told of the popup's exit or cancel, and both lead to
		// resetBehaviour.
		this.popup.setListener(this);
		this.popup.setRepainter(this.repainter);

		this.behaviour = new PopupBehaviour(this);
		this.repainter.add();
	}

	/**
	 * Returns 0 when no image is set, for example when the second constructor was given null.
	 */
	protected final int getImageHeight() {
		int height = 0;
		if (this.image != null) {
			height = this.image.getViewportHeight();
		}
		return height;
	}

	protected final int getImageWidth() {
		int width = 0;
		if (this.image != null) {
			width = this.image.getViewportWidth();
		}
		return width;
	}

	protected final IGuiControl findControl(String cId) {
		// Null when no control has that id.
		return (IGuiControl) this.controls.get(cId);
	}

	protected final void addControl(IGuiControl control) {
		// The control gets the form's repainter before it is stored, so it repaints the right
		// target from the start.
		control.setRepainter(this.repainter);
		this.controls.put(control.getId(), control);
	}

	protected void paint(final Graphics g) {
		// Which behaviour is current decides whether the form paints normally, only the dragged
		// control, or with a popup on top.
		this.behaviour.paint(g);
	}

	protected GuiControl getActiveControl() {
		// Returning null makes DefaultBehaviour send each press to all controls; an override can
		// return a control so that presses inside it go to it alone.
		return null;
	}

	protected void pointerPressed(final int pX, final int pY) {
		this.behaviour.pointerPressed(pX, pY);
	}

	protected void pointerReleased(final int pX, final int pY) {
		this.behaviour.pointerReleased(pX, pY);
	}

	protected void pointerDragged(final int pX, final int pY) {
		this.behaviour.pointerDragged(pX, pY);
	}

	protected final SVGElement findSvgElement(String id) {
		// Returns null when the id is absent from the form's SVG document; the image must be set.
		return (SVGElement) this.image.getDocument().getElementById(id);
	}

	protected final void resetBehaviour() {
		// The popup is detached first so it stops reporting to this form, then the default mode
		// comes back and a repaint is queued.
		if (this.popup != null) {
			this.popup.setListener(null);
			this.popup.setRepainter(null);
			this.popup = null;
		}
		this.behaviour = new DefaultBehaviour(this);
		this.repainter.add();
	}

	public void popUpExit(String itemId) {
		// Exit and cancel both just return the form to its default mode.
		resetBehaviour();
	}

	public void popUpCancel() {
		resetBehaviour();
	}
	
	public void prepareForDispose() {

		// Clears pending image requests and detaches the repainter before the form is dropped.
		AppBase.getImageLoader().cleanRequestQueue();
		this.repainter.detachFromTarget();
	}

	// Inner Classes

    public interface IBehaviour {
        public void pointerPressed(int pX, int pY);
        public void pointerReleased(int pX, int pY);
        public void pointerDragged(int pX, int pY);
        public void paint(final Graphics g);
    }

    /**
     * The normal mode: every control sees every release and every paint, and a press goes either
     * to the active control or to all controls.
     */
    static class DefaultBehaviour implements IBehaviour {

        private final GuiForm form;

        DefaultBehaviour(GuiForm owner) {
            this.form = owner;
        }

        public void pointerPressed(final int pX, final int pY) {
            GuiControl active = this.form.getActiveControl();

            // A press inside the active control goes to it alone; a press outside it, or when no
            // control is active, goes to every control.
            if (active != null && !active.isOutsideFromPoint(pX, pY)) {
                active.pressed(pX, pY);
            }
            else {
                Enumeration en = this.form.controls.elements();
                while (en.hasMoreElements()) {
                    IGuiControl control = (IGuiControl) en.nextElement();
                    control.pressed(pX, pY);
                }
            }
        }

        public void pointerReleased(final int pX, final int pY) {
            Enumeration en = this.form.controls.elements();
            while (en.hasMoreElements()) {
                IGuiControl control = (IGuiControl) en.nextElement();
                control.released(pX, pY);
            }
        }

        public void pointerDragged(final int pX, final int pY) {
            IGuiControl dragged = null;
            Enumeration en = this.form.controls.elements();
            // Controls are asked in turn until one returns non-null from dragged; the assignment
            // in the condition does the work, so the loop body is empty, and controls after the
            // first one to accept are not asked.
            while (en.hasMoreElements()
                    && (dragged = ((IGuiControl) en.nextElement()).dragged(pX, pY)) == null)
                ;

            if (dragged != null) {
                // From here on, drag events go only to the accepting control until
                // FastDragBehaviour switches back.
                this.form.behaviour = new FastDragBehaviour(this.form, dragged);
            }
        }

        public void paint(final Graphics g) {
        	
            final int left = g.getClipX();
            final int top = g.getClipY();
            // The clip becomes edges, so a clip at x 10, y 20, 100 wide and 50 high gives left 10,
            // top 20, right 110, bottom 70 for the prepare and finish calls.
            final int right = left + g.getClipWidth();
            final int bottom = top + g.getClipHeight();

            // paint on black background!!!
            g.setColor(8, 8, 8);
            g.fillRect(left, top, g.getClipWidth(), g.getClipHeight());

            Enumeration controlIPaintingEnumeration = this.form.controls.elements();
            while (controlIPaintingEnumeration.hasMoreElements()) {
                IGuiControl control = (IGuiControl) controlIPaintingEnumeration.nextElement();
                control.preparePaint(left, top, right, bottom);
            }

            // Controls are painted before the SVG image is rendered at 0,0, so the image is drawn
            // over them.
            controlIPaintingEnumeration = this.form.controls.elements();
            while (controlIPaintingEnumeration.hasMoreElements()) {
                IGuiControl control = (IGuiControl) controlIPaintingEnumeration.nextElement();
                control.paint(g);
            }

            SvgDocumentCache.sgc.bindTarget(g);
            // Release is in finally so a failing render does not leave the shared context bound;
            // the exception itself still propagates, unlike in SvgPSRenderer.
            try {
                SvgDocumentCache.sgc.render(0, 0, this.form.image);
            } finally {
                SvgDocumentCache.sgc.releaseTarget();
            }

            controlIPaintingEnumeration = this.form.controls.elements();
            while (controlIPaintingEnumeration.hasMoreElements()) {
                IGuiControl control = (IGuiControl) controlIPaintingEnumeration.nextElement();
                control.finishedPaint(left, top, right, bottom);
            }
        }

    }

    /**
     * Drag mode: image loading is paused when it is built and resumed on each way out, which are a
     * press, a release, or the control returning null from dragged.
     */
    private static class FastDragBehaviour implements IBehaviour {

        private IGuiControl control;
        private final GuiForm form;

        public FastDragBehaviour(GuiForm owner, IGuiControl control) {
            this.form = owner;
            this.control = control;

            AppBase.getImageLoader().pauseLoadings();
        }

        public void pointerPressed(final int pX, final int pY) {
            AppBase.getImageLoader().resumeLoadings();


            // A new press ends the drag without passing the press to any control.
            this.form.behaviour = new DefaultBehaviour(this.form);
        }

        public void pointerReleased(final int pX, final int pY) {
            // The release reaches only the dragged control, not the others.
            this.control.released(pX, pY);
            AppBase.getImageLoader().resumeLoadings();
            this.form.behaviour = new DefaultBehaviour(this.form);
        }

        public void pointerDragged(final int pX, final int pY) {
            if (this.control.dragged(pX, pY) == null) {
                AppBase.getImageLoader().resumeLoadings();
                this.form.behaviour = new DefaultBehaviour(this.form);
            }
        }

        public void paint(final Graphics g) {
            // Only the dragged control is painted; the background, the other controls and the SVG
            // image are not drawn in this mode.
            this.control.paint(g);
        }
    }

    /**
     * Paints the form as DefaultBehaviour does and the popup over it, but sends all pointer input
     * to the popup alone.
     */
    private static class PopupBehaviour implements GuiForm.IBehaviour {

        private DefaultBehaviour defaultBehaviour;
        private final GuiForm form;

        PopupBehaviour(GuiForm owner) {
            this.form = owner;

            this.defaultBehaviour = new DefaultBehaviour(this.form);
        }

        public void pointerPressed(int pX, int pY) {
            if (this.form.popup != null) {
                this.form.popup.pressed(pX, pY);
            }
        }

        public void pointerReleased(int pX, int pY) {
            if (this.form.popup != null) {
                this.form.popup.released(pX, pY);
            }

        }

        public void pointerDragged(int pX, int pY) {
            if (this.form.popup != null) {
                this.form.popup.dragged(pX, pY);
            }
        }

        public void paint(Graphics g) {
            this.defaultBehaviour.paint(g);

            if (this.form.popup != null) {
                this.form.popup.paintTo(g);
            }
        }

    }

    /**
     * Slide-in transition effect towards another form.
     */
    private static class TransFxBehaviour implements GuiForm.IBehaviour {

        private final GuiForm owner;

        private Image snapshot;
        private GuiForm target;

        private java.util.Timer timer = new java.util.Timer();
        private TimerTask task = new TimerTask() {

            public void run() {
                // Each run either completes the transition, once remaining is 0, or lowers
                // remaining by one step, clamps it at 0 and repaints.
                if (remaining == 0) {
                    
                    // Runs on the timer's thread, not the UI event thread.
                    owner.controller.transitionCompleted(target);

                } else {
                    
                    remaining -= step;
                    if (remaining <= 0) {
                        remaining = 0;
                    }

                    owner.repaint();
                    // serviceRepaints blocks until the queued repaint has been painted.
                    owner.serviceRepaints();
                }
            }

        };

        private int step;
        private int remaining;

        /**
         * @param owner the form showing the transition
         * @param to the form the transition leads to
         */
        public TransFxBehaviour(final GuiForm owner, final GuiForm to) {
            super();

            this.owner = owner;
            this.target = to;

            // create a snapshot of the target form
            this.snapshot = Image.createImage(owner.getWidth(), owner.getHeight());
            // The target draws into an offscreen image the size of the owner, so the slide shows
            // this still copy instead of the live form.
            to.paint(this.snapshot.getGraphics());

            // With width 240, step is 60 and remaining starts at 180; each run lowers it to 120,
            // 60 and 0. A width under 4 gives step 0 through integer division, so remaining would
            // not shrink.
            this.step = owner.getWidth() / 4;
            this.remaining = owner.getWidth() - this.step;
        }

        /**
         * Pointer input is ignored while the slide runs.
         */
        public void pointerPressed(int pX, int pY) {
        }

        public void pointerReleased(int pX, int pY) {
        }

        public void pointerDragged(int pX, int pY) {
        }

        public void paint(final Graphics g) {
            // Draws the leftmost width minus remaining columns of the snapshot at x equal to
            // remaining, so with remaining 180 on a 240-wide screen a 60-pixel strip sits at the
            // right edge.
            g.drawRegion(this.snapshot, 0, 0, this.owner.getWidth() - remaining, this.owner
                    .getHeight(), Sprite.TRANS_NONE, remaining, 0, Graphics.TOP | Graphics.LEFT);

            // Each paint call hands the task to the timer with a 100 ms delay.
            timer.schedule(task, 100);
        }

    }

}
