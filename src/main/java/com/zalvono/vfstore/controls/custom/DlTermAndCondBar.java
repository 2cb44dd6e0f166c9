/*
 * Builds a prompt bar from the SVG element with id "Prompt", filling one label with the item name,
 * one with the price, and a multi-line text with the localized AGREEMENT string, plus a checkbox
 * toggle, and registers all four as child controls.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.SvgToogleBt;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class DlTermAndCondBar extends SvgCommandBar implements SvgToogleBt.IToogleBtEvents {

    

    private DlTermAndCondBar(SVGElement command, String itemname, String itemprice) {
        super(command, itemname);
        
        SvgTextLabel itemNameLabel = new SvgTextLabel(findChildById("NameCont"), itemname);
        SvgTextLabel itemPriceLabel = new SvgTextLabel(findChildById("Price"), itemprice);
        // The bar passes itself as the toggle's listener, so btToogled receives the checkbox's on
        // and off changes.
        SvgToogleBt termNCondTooggle = new SvgToogleBt(findChildById("btCheckbox"), "", this);
        SvgMultiLineText agreementText = new SvgMultiLineText(findChildById("Agreement"), Localization.getL("AGREEMENT"));
       
        this.addControl(itemNameLabel);
        this.addControl(itemPriceLabel);
        this.addControl(termNCondTooggle, true);
        this.addControl(agreementText); 
    }

    /**
     * The constructor is private, so this factory is the only way to build the bar; it looks up
     * the "Prompt" element in the given SVG document.
     */
    public static DlTermAndCondBar create(SVGImage svgi, String itemname, String itemprice) {
        SVGElement elementById = (SVGElement) svgi.getDocument().getElementById("Prompt");

        return new DlTermAndCondBar(elementById, itemname,itemprice);
    }

    public void btToogled(SvgToogleBt sender, boolean isOn) {
        
    }
}
