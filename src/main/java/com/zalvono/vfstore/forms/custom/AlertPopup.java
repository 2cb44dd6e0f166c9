/*
 * Builds a modal alert from the Alert.svg image, with a title and content bar, optional OK and
 * Cancel button bars and an optional loading bar, each added as a visible control. The popup is
 * the listener for its own buttons, so a press becomes a callback to its listener:
 * popUpExit("confirmed") for OK and popUpCancel for any other button.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgSingleButtonBar;
import com.zalvono.vfstore.controls.SvgVFLoadingBar;
import com.zalvono.vfstore.controls.custom.AlertTextBar;
import com.zalvono.vfstore.forms.PopupForm;

public class AlertPopup extends PopupForm implements IButtonEvents {

    // construction
    public AlertPopup(String title, String content, boolean loading, boolean btOk, boolean btCancel) {
        // Passes null labels, so the localized OK and CANCEL texts are used.
        this(title, content, loading, btOk, btCancel, null, null);
    }

    public AlertPopup(String title, String content, boolean loading, boolean btOk, boolean btCancel, String labelOk, String labelCancel) {
        super(null, null);

        // Alert svgdom
        image = new SvgDocumentCache().getImage("/res/svg/Alert.svg", -1, -1, -1, -1);

        // logo/text bar
        AlertTextBar atb = AlertTextBar.create(image, title, content);
        atb.setVisible(true);
        addControl(atb);

        // buttons
        if (btOk) {
            // Only a null label falls back to the localized text; an empty string is kept as
            // given.
            if (labelOk == null) {
                labelOk = Localization.getL("OK");
            }
            // The OK bar is built from the ChoiceBar1 element of the same image, and the Cancel
            // bar below from ChoiceBar2.
            SvgSingleButtonBar bsb = SvgSingleButtonBar.create(image, "ChoiceBar1", labelOk, this);
            bsb.setVisible(true);
            addControl(bsb);
        }

        if (btCancel) {
            if (labelCancel == null) {
                labelCancel = Localization.getL("CANCEL");
            }
            SvgSingleButtonBar bsb = SvgSingleButtonBar.create(image, "ChoiceBar2", labelCancel, this);
            bsb.setVisible(true);
            addControl(bsb);
        }
        // set loading
        if (loading) {
            SvgVFLoadingBar bvl = SvgVFLoadingBar.create(image, Localization.getL("LOADING"));
            bvl.setVisible(true);
            addControl(bvl);
        }
    }

    // buttons events
    public void btActivated(SvgButton svgb) {
        // Only the button with id btChoiceBar1 confirms; every other id takes the cancel branch.
        // Without a listener a press has no effect.
        if (svgb.getId().equals("btChoiceBar1")) {
            if (listener != null) {
                listener.popUpExit("confirmed");
            }
        } else { // on cancel
            if (listener != null) {
                listener.popUpCancel();
            }
        }
    }
}
