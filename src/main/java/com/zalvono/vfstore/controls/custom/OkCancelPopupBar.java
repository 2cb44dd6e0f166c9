/*
 * Builds a two-button OK/Cancel choice bar on the ChoiceBar element of an SVG image and passes
 * button activations on to a client listener. create looks up the root element, the constructor
 * wraps its btChoice1 and btChoice2 children as buttons, and btActivated turns the pressed button
 * back into an OK or a Cancel callback.
 */
package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgCommandBar;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

public class OkCancelPopupBar extends SvgCommandBar implements IButtonEvents 
{
	
	/**
	 * May be null, in which case btActivated ignores every press.
	 */
	private IOkCancelPopupBarEvents events = null;

	/**
	 * Class constructor
	 * @param root
	 */
	private OkCancelPopupBar(final SVGElement root, 					
							 final String btCancelLabel,
							 final String btOkLabel,
							 IOkCancelPopupBarEvents clientEvents)
	{		
		super(root, "");
		
		// btChoice1 carries the OK label, and btActivated relies on this id to recognise OK.
		addControl(new SvgButton(findChildById("btChoice1"), btOkLabel, this), true);
		addControl(new SvgButton(findChildById("btChoice2"), btCancelLabel, this), true);
		
		events = clientEvents;
	}
	
	public static OkCancelPopupBar create(final SVGImage image,					
										  final String btCancelLabel, 
										  final String btOkLabel, 
										  IOkCancelPopupBarEvents clientEvents)
	{		
		SVGElement root = (SVGElement)image.getDocument().getElementById("ChoiceBar");
		return new OkCancelPopupBar(root, btCancelLabel, btOkLabel, clientEvents);
	}
	
	/* (non-Javadoc)
	 * @see com.zalvono.vfstore.controls.SvgButton.IButtonEvents#btActivated(com.zalvono.vfstore.controls.SvgButton)
	 */
	public void btActivated(SvgButton button) 
	{
		if (events != null)
		{
			// Any button whose id is not btChoice1 is treated as Cancel.
			if (button.getId().equals("btChoice1"))
				events.okBtExecuted(this);
			else
				events.cancelBtExecuted(this);
		}
		
	}

	/**
	 * Interface IOkCancelPopupBarEvents
	 */
	public interface IOkCancelPopupBarEvents {

		public void okBtExecuted(OkCancelPopupBar sender);
		public void cancelBtExecuted(OkCancelPopupBar sender);
	}
}
