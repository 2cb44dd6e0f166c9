/*
 * Draws a promo PIN entry row from one SVG layout and shows the key typed so far for a
 * PSInputField item. Construction loads the layout, finds the background and wraps the
 * InputTextBox element in an SvgEditableText with a prompt. Each render then hides the background
 * for the selected row and copies the key into the box.
 */
package com.zalvono.vfstore.data.renderer.ps;

import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.data.ps.PSInputField;
import com.zalvono.vfstore.interfaces.IPSOptionItem;

import org.w3c.dom.svg.SVGElement;

public class SvgPSInputFieldRenderer extends SvgPSRenderer {

    private SVGElement background;
    private SVGElement inputBox;

    public SvgPSInputFieldRenderer() {
        super("/res/svg/purchase/InsertContentCtrlPin.svg");
        this.initTitle();
    }

    public SvgPSInputFieldRenderer(int screenWidth, int screenHeight) {
        super("/res/svg/purchase/InsertContentCtrlPin.svg", screenWidth, screenHeight, -1, -1);
        this.initTitle();
    }

    private void initTitle() {
        this.background = this.findElement("bg");
        this.inputBox = (SVGElement) new SvgEditableText(this
                .findElement("InputTextBox"), null, "Enter Promo Pin Code");
    }

    protected final void updateItem(final IPSOptionItem o,
            final boolean isSelected) {
        super.updateItem(o, isSelected);
        PSInputField inputField = (PSInputField) o;
        this.background.setTrait("visibility", isSelected ? "hidden"
                : "visible");

        // getInputKey must not return null, since equals is called on it; an empty key clears the
        // box.
        if (!inputField.getInputKey().equals("")) {
            this.inputBox.setTrait("#text", inputField.getInputKey());
        } else {
            this.inputBox.setTrait("#text", "");
        }
    }
}
