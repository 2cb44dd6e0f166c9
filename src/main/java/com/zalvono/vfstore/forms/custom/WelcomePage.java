/*
 * Shows a welcome form built from an SVG layout: a multi-line text element and a localized button,
 * both made visible and registered as controls. populateData sets the text and keeps a more-info
 * URL, which only changes what btActivated does.
 */
package com.zalvono.vfstore.forms.custom;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.forms.GuiForm;
import com.zalvono.vfstore.interfaces.custom.IAppController;

public class WelcomePage extends GuiForm implements IButtonEvents {

	private SvgMultiLineText welcomeText;
	private SvgButton toShopButton;
	private String moreInfoUrl = null;


	public WelcomePage(IAppController controller) {
		super(controller, "/res/svg/WelcomeMessage.svg");

		welcomeText = new SvgMultiLineText(findSvgElement("WelcomeMsg"), null);
		welcomeText.setVisible(true);
		addControl(welcomeText);

		toShopButton = new SvgButton(findSvgElement("btChoice2"),
				Localization.getL("TO_SHOP"), this);
		toShopButton.setVisible(true);
		addControl(toShopButton);
	}

	/**
	 * Any non-null button goes to the first page; a null button does so only while no more-info
	 * URL is stored, otherwise nothing happens.
	 */
	public void btActivated(SvgButton button) {
		if (button != null || moreInfoUrl == null) {
			controller.showFirstPage();

		}
	}

	/**
	 * The text is displayed, and the more-info url is only kept.
	 */
	public void populateData(String text, String moreInfoUrl) {
		welcomeText.setText(text, true);
		this.moreInfoUrl = moreInfoUrl;
	}
}
