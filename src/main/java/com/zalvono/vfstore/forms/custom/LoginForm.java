/*
 * Shows a login screen built from an SVG, with a two-button title bar and two editable text boxes
 * for username and password. Tapping a box asks the controller for text entry under a key, and the
 * controller later writes the result back through setTextField with that same key. The title bar's
 * left button exits the application, and its right button hands both box texts to the controller's
 * manual login.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.controls.SvgEditableText.IEditableTextEvents;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar;
import com.zalvono.vfstore.controls.custom.DualButtonTitleBar.IDualBtTitleBarEvents;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import org.w3c.dom.svg.SVGElement;

public class LoginForm extends GuiForm 
	implements SvgEditableText.IEditableTextEvents,
				DualButtonTitleBar.IDualBtTitleBarEvents,
				ITextReceiver{
	private SvgEditableText usernameBox, passwordBox;
	public LoginForm(IAppController controller) {
		super(controller,"/res/svg/Login.svg");
		DualButtonTitleBar titleBar;
		titleBar = DualButtonTitleBar.create(image, Localization.getL("APP_NAME"), Localization.getL("CANCEL"), Localization.getL("LOGIN"), this);
		titleBar.setVisible(true);
		addControl(titleBar);
		// Each box wraps the SVG element with the given id and shows its localized prompt as the
		// initial text, which activateTextInsertion later treats as empty.
		usernameBox = new SvgEditableText((SVGElement)image.getDocument().getElementById("UsernameTextBox"), this, Localization.getL("ENTER_USERNAME"));
		usernameBox.setVisible(true);
		addControl(usernameBox);
		passwordBox = new SvgEditableText((SVGElement)image.getDocument().getElementById("PasswordTextBox"), this, Localization.getL("ENTER_PASSWORD"));
		passwordBox.setVisible(true);
		addControl(passwordBox);
	}
	public void backAction(DualButtonTitleBar sender) {
		controller.exit();
	}
	public void confirmAction(DualButtonTitleBar sender) {
		controller.tryManualLogin(usernameBox.getText(), passwordBox.getText());		
	}
	public void activateTextInsertion(SvgEditableText sender) {
		String s;
		// Any sender other than the username box is handled as the password box. A box still
		// showing its prompt starts the editor with an empty string, so an untouched username box
		// sends "" rather than the prompt.
		if (sender==usernameBox){
			s = usernameBox.getText();
			if (s.equals(Localization.getL("ENTER_USERNAME"))) s = "";
			controller.requestTextInsertion(this, "username", Localization.getL("YOUR_USERNAME"), s, 20);
		} else { 
			s = passwordBox.getText();
			if (s.equals(Localization.getL("ENTER_PASSWORD"))) s = "";
			controller.requestTextInsertion(this, "password", Localization.getL("YOUR_PASSWORD"), s, 40);
		}
	}
	public void setTextField(String key, String value) {
		// Only the key "username" targets the username box; every other key, including "password",
		// writes to the password box.
		if (key.equals("username")) usernameBox.setText(value);
		else passwordBox.setText(value);
	}
	public void insertionCancelled(String key) {		
	}
}
