/*
 * Collects a user name and a problem description and sends them as a report for one content item.
 * When settings hold a stored user name, the name field is filled, cannot be edited, and that name
 * is sent. Tapping a field asks the controller for text, and the result comes back through
 * setTextField. Confirm treats the placeholder text as empty and shows an error alert for missing
 * input. Otherwise it marks the report as sent, shows a confirmation and calls the send API, and
 * closing that popup navigates back.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.AppBase;
import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgEditableMultiText;
import com.zalvono.vfstore.controls.SvgEditableMultiText.ISvgEditableMultiTextEvents;
import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.controls.SvgEditableText.IEditableTextEvents;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar.IDualBtTitleBarEvents;
import com.zalvono.vfstore.controls.custom.RatingBar;
import com.zalvono.vfstore.controls.custom.RatingBar.IRatingBarEvents;
import com.zalvono.vfstore.data.DownloadableItem;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.IDataItem;
import com.zalvono.vfstore.interfaces.IPopupEvents;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import org.w3c.dom.svg.SVGElement;

public class ReportProblemPage extends GuiForm implements ISvgEditableMultiTextEvents,
         IEditableTextEvents, IDualBtTitleBarEvents, IRatingBarEvents, IPopupEvents, ITextReceiver {
    
    private SvgEditableText userNameField;
    private SvgEditableMultiText reportTextField;
    private SvgMultiLineText descriptionText;
    private SvgTextLabel userLabel;
    private SvgTextLabel reportLabel;
    
    private DualButtonTitleBar  buttonBar;
    /**
     * Set through setContent2Rate; confirmAction sends its node ID with the report.
     */
    private DownloadableItem  contentItem;
    
    /**
     * Set only after a report goes out, so the next popUpExit leaves the page instead of just
     * resetting the form.
     */
    private boolean  confirmSent = false;
    
    /**
     * Read once from settings; when it is non-null, the name field is prefilled and locked, and
     * this value is sent instead of the typed text.
     */
    private String userName = null;
    
    public ReportProblemPage(IAppController controller) {
        super(controller, "/res/svg/ReportaProblem.svg");
      
        buttonBar = DualButtonTitleBar.create(image, Localization.getL("REPORT_PROBLEM"), "", "", this);
        buttonBar.setVisible(true);
        addControl(buttonBar);
        
        userName = AppBase.getSettings().getNowplusUsername();
        userNameField = new SvgEditableText((SVGElement)image.getDocument().getElementById("UserTextBox"), this, Localization.getL("INS_USERNAME"));
        if (userName != null)
            userNameField.setText(userName, false);
        userNameField.setVisible(true);
        addControl(userNameField);
        reportTextField = new SvgEditableMultiText((SVGElement)image.getDocument().getElementById("ReportPTextBox"), this, Localization.getL("INSET_REPORT_PROB"));
        reportTextField.setVisible(true);
        addControl(reportTextField);
        
        userLabel = new SvgTextLabel(findSvgElement("User"), Localization.getL("USERNAME"));
        userLabel.setVisible(true);
        addControl(userLabel);
        reportLabel = new SvgTextLabel(findSvgElement("Rep"), Localization.getL("REPORT_PROBLEM"));
        reportLabel.setVisible(true);
        addControl(reportLabel);
        
        descriptionText = new SvgMultiLineText(findSvgElement("DescTxt"), Localization.getL("REPORT_PROBLEM_DESC"));
        descriptionText.setVisible(true);
        addControl(descriptionText);
    }

    /**
     * Set the content to rate
     * @param item
     */
    public void setContent2Rate(IDataItem item) {
        // Items that are not downloadable are ignored, and any earlier item stays set.
        if (!(item instanceof DownloadableItem))
            return;
        this.contentItem = (DownloadableItem)item;
    }

    public void ratingChanged(RatingBar source, int value) {
    
    }

    public void setTextField(String fieldName, String value) {
        // The "reportp" ID fills the report field, and any other ID, such as "uname", fills the
        // user name field.
        if (fieldName.equals("reportp"))
            reportTextField.setText(value);
        else
            userNameField.setText(value);
    }

    public void insertionCancelled(String fieldName) {
    }

    public void activateTextInsertion(SvgEditableMultiText source) {
        if (source == reportTextField) {
            String text = reportTextField.getText();
            // The placeholder counts as no text, so the editor opens empty; the report allows at
            // most 140 characters.
            if (text.equals(Localization.getL("INSET_REPORT_PROB")))
                text = "";
            
            controller.requestTextInsertion(this, "reportp", Localization.getL("INSET_REPORT_PROB"), text , 140);
        }
    }

    public void activateTextInsertion(SvgEditableText source) {
        // With a stored name the field stays read-only, because no insertion is requested.
        if (userName != null)
            return;
        
        if (source == userNameField) {
            String text = userNameField.getText();
            if (text.equals(Localization.getL("INS_USERNAME")))
                text = "";
            
            // The user name is limited to 20 characters.
            controller.requestTextInsertion(this, "uname", Localization.getL("INS_USERNAME"), text, 20);
        }
    }

    public void popUpExit(String value) {
        // Only the confirmation shown after sending closes the page; closing an error alert just
        // resets the form so it can be fixed.
        if (confirmSent) {
            //remove myself
            controller.navigateBack();
            return;
        }
        
        resetBehaviour();
    }

    public void backAction(DualButtonTitleBar source) {
        controller.navigateBack();
    }

    public void confirmAction(DualButtonTitleBar source) {
        // The placeholder texts are turned into empty strings before checking, so an untouched
        // field counts as missing.
        String reportText = reportTextField.getText();
        if (reportText.equals(Localization.getL("INSET_REPORT_PROB")))
            reportText = "";
        
        String userText = userNameField.getText();
        if (userText.equals(Localization.getL("INS_USERNAME")))
            userText = "";
        
        // Without a stored name both fields are required; with one, only the report text is
        // required.
        if (userName == null) {
            if (userText.equals("") || reportText.equals("")) {
                //error alert
                //only error text
                AlertPopup popUp = new AlertPopup(Localization.getL("REPORT_PROBLEM_CONFIRM"), Localization.getL("SEND_REPORT_ERROR_1"), false, true, false);
                popUp.setListener(this);
                showPopup(popUp);
                return;
            }
        } else {
            if (reportText.equals("")) {
                //error alert
                //only error text
                AlertPopup popUp = new AlertPopup(Localization.getL("REPORT_PROBLEM_CONFIRM"), Localization.getL("SEND_REPORT_ERROR_1"), false, true, false);
                popUp.setListener(this);
                showPopup(popUp);
                return;
            }
            
            //use the stored user name
            userText = userName;
        }
        
        // Marked before the popup is shown, so closing the confirmation navigates back; the report
        // is sent after the popup appears.
        confirmSent = true;
        AlertPopup popUp = new AlertPopup(Localization.getL("REPORT_PROBLEM_CONFIRM"), Localization.getL("SEND_REPORT_OK"), false, true, false);
        popUp.setListener(this);
        showPopup(popUp);
        AppBase.getSSApi().sendReportProblem(contentItem.getNodeID(), userText, reportText);
    }

}
