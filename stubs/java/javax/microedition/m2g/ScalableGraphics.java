/*
 * Stands in for javax.microedition.m2g.ScalableGraphics of the JSR-226 API (Scalable 2D Vector
 * Graphics) that the phone provides. Only the members the program calls are declared.
 */
package javax.microedition.m2g;

import javax.microedition.lcdui.Graphics;

public class ScalableGraphics {

    private Graphics target;

    private float alpha = 1f;

    private ScalableGraphics() {
    }

    public static ScalableGraphics createInstance() {
        return new ScalableGraphics();
    }

    /** The target is a javax.microedition.lcdui.Graphics. */
    public void bindTarget(Object target) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = (Graphics) target;
    }

    public void releaseTarget() {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        target = null;
    }

    /** 1 is opaque, 0 fully transparent; multiplies the alpha of every painted pixel. */
    public void setTransparency(float alpha) {
        if (alpha < 0f || alpha > 1f) {
            throw new IllegalArgumentException("alpha " + alpha);
        }
        this.alpha = alpha;
    }

    /**
     * Paints the image at its viewport size with its top left corner at (x, y) of the bound
     * target, blending by alpha and honouring the target's translation and clip. (The emulator's
     * drawRGB neither blends nor translates nor clips, so the pixels go through an RGB image.)
     */
    public void render(int x, int y, ScalableImage image) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        m2gimpl.SvgImageImpl img = (m2gimpl.SvgImageImpl) image;
        if (img.getViewportWidth() <= 0 || img.getViewportHeight() <= 0 || alpha == 0f) {
            return;
        }
        target.drawImage(img.picture(alpha), x, y, Graphics.TOP | Graphics.LEFT);
    }
}
