package com.zalvono.vfstore.controls;

import com.zalvono.vfstore.interfaces.IRepainter;

import org.w3c.dom.svg.SVGElement;

/**
 * Expects this layout: the node's second child is the title, with an ID starting "title", or the
 * icon, with an ID ending "icon". The next sibling is the selected shape: its first child's ID
 * ending "Trans" marks transparency, and its second child is the selected title or icon. An
 * optional following sibling with ID "<node ID>tooltip" is the tooltip.
 */
public class SvgButton extends SvgControl
{
    private SVGElement bottomShape = null;
    private SVGElement topTitle = null;
    private SVGElement bottomTitle = null;
    private SVGElement topIcon = null;
    private SVGElement bottomIcon = null;
    private boolean iconDisabled = false;
    private String savedTitle = null;
    private boolean hasTransparent = false;
    private SvgTooltip tooltip = null;

    /**
     * Length of "disabled" (8), removed from the icon href by stripDisabledSuffix.
     */
    private static final int disabledSuffixLength = "disabled".length();

    private IButtonEvents listener = null;

    public SvgButton(SVGElement element, String titleText,
                     IButtonEvents listener)
    {
        super(element);
        this.listener = listener;
        // assign references
        topTitle = (SVGElement) ((SVGElement) node.getFirstElementChild())
                .getNextElementSibling();
        // The node must have at least one element child, or the line above throws.
        if (topTitle != null && topTitle.getId() != null)
        {
            // start checking IDs if they start/end with known names
            if (topTitle.getId().startsWith("title"))
            {
                // set text into it
                topTitle.setTrait("#text",
                        titleText);
            } else if (topTitle.getId().endsWith("icon"))
            {
                // The icon starts in the enabled state even if the SVG href already carries the
                // suffix.
                topIcon = topTitle;
                topTitle = null;
                // strip "disabled" suffix if it exists
                stripDisabledSuffix();
            } else
                topTitle = null;
        } else
            topTitle = null;

        // assign another references
        bottomShape = (SVGElement) element.getNextElementSibling();
        // The selected shape and its first child, with an ID, must exist, or this throws.
        SVGElement ref = (SVGElement) bottomShape.getFirstElementChild();

        // test if the first child of the bottom shape has "Trans"
        // suffix. this marks a transparent button when selected
        if (ref.getId().endsWith("Trans"))
            hasTransparent = true;
        
        // btm title comes right after the first child
        bottomTitle = (SVGElement) ref.getNextElementSibling();
        if (bottomTitle != null && bottomTitle.getId() != null)
        {
            // start checking IDs if they start/end with known names
            if (bottomTitle.getId().startsWith("title"))
            {
                // set text into it
                bottomTitle.setTrait("#text", titleText);
            } else if (bottomTitle.getId().endsWith("icon"))
            {
                // Only the unselected icon gets the disabled suffix; this one keeps its href.
                bottomIcon = bottomTitle;
                bottomTitle = null;
            } else
            {
                bottomTitle = null;
            }
        } else
        {
            bottomTitle = null;
        }

        if (bottomShape != null)
        {
            // cache tooltip area
            SVGElement tooltipNode = (SVGElement) bottomShape.getNextElementSibling();
            if (tooltipNode != null)
            {
                System.out.println(tooltipNode.getId());
                // Only an exact "<node ID>tooltip" match is taken as the tooltip.
                if (tooltipNode.getId() != null && tooltipNode.getId().equals(element.getId() + "tooltip"))
                {
                    tooltip = new SvgTooltip(tooltipNode, titleText);
                    // setRepainter also forwards to the tooltip, so a later repainter reaches it.
                    tooltip.setRepainter(this.repainter);
                }
            }
        }
    }

    /**
     * Sets the href on both icons; the disabled suffix is not reapplied here.
     */
    public void seticon(String ref)
    {
        if (topIcon != null)
            topIcon.setTraitNS("http://www.w3.org/1999/xlink", "href", ref);

        if (bottomIcon != null)
            bottomIcon.setTraitNS("http://www.w3.org/1999/xlink", "href", ref);
    }

    /**
     * The early return relies on super.setDisabled, called last, storing the new state. Disabling
     * blanks the title and suffixes the icon href; enabling restores both.
     */
    public void setDisabled(boolean disabled)
    {
        // if we have no change in state, just ignore action
        if (this.disabled == disabled)
            return;

        // perform drawable change
        if (disabled)
        {
            // set empty string as title (so it wont be drawn)
            if (topTitle != null)
            {
                // save old
                savedTitle = (String) topTitle.getTrait("#text");
                topTitle.setTrait("#text", "");
                // request repaint
                requestRepaint();
            }
            if (topIcon != null)
            {
                try 
                {
                    String value = (String) topIcon.getTraitNS("http://www.w3.org/1999/xlink", "href");
                    // For example, href "a" becomes "adisabled"; stripDisabledSuffix undoes this.
                    value += "disabled";
                    topIcon.setTraitNS("http://www.w3.org/1999/xlink", "href", value);
                    iconDisabled = true;
                }
                catch (Exception e) 
                {
                    // If the suffixed href cannot be set, the icon is hidden instead. iconDisabled
                    // stays false, so setVisibility keeps hiding it while disabled.
                    topIcon.setTrait("visibility", "hidden");
                }
            }
        } else
        {
            // restore saved title
            if (topTitle != null && savedTitle != null)
            {
                // savedTitle is cleared so a later enable does not restore the title again.
                topTitle.setTrait("#text", savedTitle);
                savedTitle = null;
            }
            // restore icon
            if (topIcon != null)
                stripDisabledSuffix();
        }
        // if we have a title or an icon set... 
        if (topTitle != null || topIcon != null)
            requestRepaint();
        // finally proceed to normal disabled processing
        super.setDisabled(disabled);
    }

    /**
     * Called when pointer is pressed over your object.
     *
     * @param x     relative x pointer coordinate
     * @param y     relative y pointer coordinate
     */
    public boolean pressed(int x, int y)
    {
        // we are outside of control ?
        if (isOutsideFromPoint(x, y))
        {
            // mark as unselected
            if (!this.disabled && this.selected)
            {
                // A press outside drops the selected look and releases the tooltip; the press is
                // not consumed.
                if (this.tooltip != null)
                    tooltip.linkedCtrlReleased();

                this.selected = false;
                this.requestRepaint();
            }
            return false;
        }
        // mark as selected
        if (!this.disabled && !this.selected)
        {
            if (this.tooltip != null)
                tooltip.linkedCtrlPressed();

            this.selected = true;
            // repaint buffer
            this.requestRepaint();
        }
        return true;

    }

    /**
     * Called when pointer is released over your object.
     *
     * @param x    relative x pointer coordinate
     * @param y    relative y pointer coordinate
     */
    public boolean released(int x, int y)
    {

        // we are outside of control ?
        if (isOutsideFromPoint(x, y))
        {
            // does we have to repaint the button ?
            if (!this.disabled && this.selected == true)
            {
                if (this.tooltip != null)
                    tooltip.linkedCtrlReleased();
                // mark as unselected
                this.selected = false;
                // repaint content
                this.requestRepaint();
            }
            return false;
        }

        if (!this.disabled && this.selected == true)
        {
            // we are inside - mark as not selected and redraw
            boolean proceedAction = true;
            // A true result from linkedCtrlReleased suppresses the listener call.
            if (this.tooltip != null)
                proceedAction = !this.tooltip.linkedCtrlReleased();

            this.selected = false;
            this.requestRepaint();

            // notify listener
            if (this.listener != null && isVisible() && proceedAction)
                this.listener.btActivated(this);
        }

        return true;
    }

    /**
     * The tooltip is prepared even when the button is outside the rectangle. Returns -1 when
     * outside, 0 when fully inside and opaque, and 1 when partly inside or transparent in the
     * current state.
     */
    public int preparePaint(int x1, int y1, int x2, int y2)
    {
        // test TT first
        if (this.tooltip != null)
            this.tooltip.preparePaint(x1, y1, x2, y2);
        // test if we are outside our painting rectangle
        if (isOutsideFromRect(x1, y1, x2, y2))
            return -1;
        // set button visibility
        setVisibility(isVisible());

        // The selected state uses the "Trans" marker, and the unselected state uses the
        // transparent field.
        if (isSelected())
        {
            if (hasTransparent)
                return 1;
        } else
        {
            if (transparent)
                return 1;
        }
        // are we in inside of painting rectangle ?
        if (isInsideRect(x1, y1, x2, y2))
            return 0;
        else
            return 1;
    }

    /**
     * Hides the nodes shown by preparePaint, so the button is visible only between the two calls.
     */
    public void finishedPaint(int x1, int y1, int x2, int y2)
    {
        // test TT first
        if (this.tooltip != null)
            this.tooltip.finishedPaint(x1, y1, x2, y2);
        // test if we are outside our painting rectangle
        if (isOutsideFromRect(x1, y1, x2, y2))
        {
            return;
        }
        // clean button visibility
        setVisibility(false);
    }

    /**
     * Hiding also hides the SVG nodes at once, not at the next paint.
     */
    @Override
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        if (!visible)
            setVisibility(false);
    }

    /**
     * topIcon must be non-null and have an href. Only one trailing "disabled" is removed, so
     * repeated calls are harmless.
     */
    private void stripDisabledSuffix()
    {
        String value = (String) topIcon.getTraitNS("http://www.w3.org/1999/xlink", "href");
        if (value.endsWith("disabled"))
        {
            value = value.substring(0, value.length() - disabledSuffixLength);
            topIcon.setTraitNS("http://www.w3.org/1999/xlink", "href", value);
        }
    }

    public void setRepainter(IRepainter repainter)
    {
        if (this.tooltip != null)
            tooltip.setRepainter(repainter);
        super.setRepainter(repainter);
    }

    /**
     * Unselected shows the normal shape and hides the selected one; selected does the reverse and
     * hides the top icon. A disabled icon with no disabled variant stays hidden.
     */
    protected final void setVisibility(boolean visible)
    {
        if (selected == false)
        {
            // set normal button visibility
            node.setTrait("visibility",
                    visible ? "visible" : "hidden");
            // now our selected
            this.bottomShape.setTrait("visibility",
                    "hidden");

            if (topIcon != null)
            {
                if (isDisabled() == true && iconDisabled == false)
                    topIcon.setTrait("visibility",
                            "hidden");
                else
                    topIcon.setTrait("visibility",
                            visible ? "visible" : "hidden");
            }

        } else
        {
            this.node.setTrait("visibility",
                    "hidden");
            this.bottomShape.setTrait("visibility",
                    visible ? "visible" : "hidden");

            if (topIcon != null)
            {
                topIcon.setTrait("visibility",
                        "hidden");
            }
        }
    }

    /**
     * Affects only the titles that exist; the icon-only slots ignore it. While disabled, the title
     * is kept for the enable that restores it.
     */
    public void setTitle(String title, boolean repaint)
    {
        if (topTitle != null && disabled)
            savedTitle = title;
        else if (topTitle != null)
            topTitle.setTrait("#text", title);
        if (bottomTitle != null)
            bottomTitle.setTrait("#text", title);
        if (repaint)
            this.requestRepaint();
    }

    public void setTitle(String title)
    {
        this.setTitle(title, true);
    }

    /**
     * Called only when a selected, enabled, visible button is released inside and the tooltip does not
     * consume it.
     */
    public interface IButtonEvents
    {
        /**
         * Called when the button was activated.
         */
        void btActivated(SvgButton button);
    }
}
