package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;
import com.zalvono.vfstore.controls.SvgTextLabel;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Class DualButtonTitleBar. It is a two button title bar control
 */
public class DualButtonTitleBar extends SvgCommandBar implements IButtonEvents
{
	private IDualBtTitleBarEvents events = null;
	private SvgTextLabel titleLabel;
	private SvgButton backButton;
	private SvgButton sendButton;
	
	/**
	 * Class constructor
	 * @param root
	 * @param title
	 * @param btBackLabel
	 * @param btButtonLabel
	 * @param clientEvents
	 */
	public DualButtonTitleBar(final SVGElement root, final String title, final String btBackLabel, final String btButtonLabel, IDualBtTitleBarEvents clientEvents)
	{
		super(root, title);
		
		//backButton
		backButton = new SvgButton(findChildById("btBack"), btBackLabel, this);
		addControl(backButton, true);
		
		//sendButton
		sendButton = new SvgButton(findChildById("btSend"), btButtonLabel, this);
		addControl(sendButton, true);

		//title label
		titleLabel = new SvgTextLabel(findChildById("Screenheader"), title);
		
		events = clientEvents;
	}
	
	/**
	 * Creates a new instance of DualButtonTitleBar control
	 * @param image
	 * @param title
	 * @param backBtLabel
	 * @param sendBtLabel
	 * @param clientEvents
	 * @return instance
	 */
	public static DualButtonTitleBar create(final SVGImage image, final String title, final String backBtLabel, final String sendBtLabel, IDualBtTitleBarEvents clientEvents)
	{		
		// The image must contain an element with the id "DualBtTitlecmdbar". The child ids
		// "btBack", "btSend" and "Screenheader" are then looked up inside that root.
		SVGElement root = (SVGElement)image.getDocument().getElementById("DualBtTitlecmdbar");
		return new DualButtonTitleBar(root, title, backBtLabel, sendBtLabel, clientEvents);
	}

	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgButton.IButtonEvents#btActivated(com.zalvono.vfstore.controls.SvgButton)
	 */
	public void btActivated(SvgButton button) 
	{
		// Buttons are matched by identity. Any button other than backButton, so also sendButton,
		// reports confirmAction.
		if (button == backButton)
		{
			if (events != null) events.backAction(this);
		}
		else
		{
			if (events != null) events.confirmAction(this);
		}
	}
	
	/**
	 * setTitle
	 * @param value
	 */
	public void setTitle(final String value)
	{
		// titleLabel stays null until the constructor reaches its assignment, so a call made
		// before then changes nothing.
		if (titleLabel != null)
			titleLabel.setText(value);
	}

	/**
	 * Interface IDualBtTitleBarEvents. Dispatched by the title bar
	 */
	public interface IDualBtTitleBarEvents
	{
		public void backAction(DualButtonTitleBar sender);
		public void confirmAction(DualButtonTitleBar sender);
	}
}
