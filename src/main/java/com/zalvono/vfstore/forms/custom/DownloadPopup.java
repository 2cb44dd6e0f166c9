/*
 * Shows a prompt popup on the Prompt.svg image, with a terms bar holding the given title and
 * message above an OK/Cancel bar. OK reports "OK" through listener.popUpExit, and Cancel calls
 * listener.popUpCancel. With no listener set, both buttons do nothing.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.custom.DlTermAndCondBar;
import com.zalvono.vfstore.controls.custom.OkCancelPopupBar;
import com.zalvono.vfstore.controls.custom.OkCancelPopupBar.IOkCancelPopupBarEvents;
import com.zalvono.vfstore.forms.PopupForm;

public class DownloadPopup extends PopupForm implements OkCancelPopupBar.IOkCancelPopupBarEvents{

    public DownloadPopup(String title, String message)
    {
        super(null, null);
        // The image is loaded here instead of by the superclass, and it must be set before the
        // bars are created because both are built from it.
        image=new SvgDocumentCache().getImage("/res/svg/Prompt.svg", -1, -1, -1, -1);

        DlTermAndCondBar term =  DlTermAndCondBar.create(image, title, message);
        term.setVisible(true);
        addControl(term);

        OkCancelPopupBar okcancel=OkCancelPopupBar.create(image, Localization.getL("CANCEL"), Localization.getL("OK"), this);
        okcancel.setVisible(true);
        addControl(okcancel);

    }

    @Override
    public void okBtExecuted(OkCancelPopupBar okcancelbar)
    {
        if (listener != null) {
            listener.popUpExit("OK");
        }
    }

    @Override
    public void cancelBtExecuted(OkCancelPopupBar okcancelbar)
    {
        if (listener != null) {
            listener.popUpCancel();
        }
    }
}
