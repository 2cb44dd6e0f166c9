package com.zalvono.vfstore.controls.custom;

import com.zalvono.vfstore.controls.SvgMultiLineText;
import com.zalvono.vfstore.controls.SvgSimpleBar;
import com.zalvono.vfstore.controls.SvgTextLabel;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.svg.SVGElement;

/**
 * Bar showing an alert with a title and a multi-line message;
 */
public class AlertTextBar extends SvgSimpleBar {

	/**
	 * Construct object;
	 */
	private AlertTextBar(SVGElement theNode, String caption, String text) {

		// The caption goes to the superclass and also to the MessageTtl label.
		super(theNode, caption);

		// create title
		SVGElement title = findChildById("MessageTtl");
		new SvgTextLabel(title, caption);

		// create text in the bar
		SVGElement txt = findChildById("MessageTxt");
		// The message text is placed in the MessageTxt element of the bar.
		new SvgMultiLineText(txt, text);
	}// constructor

	/**
	 * factory method
	 */
	public static AlertTextBar create(SVGImage theBack, String caption, String text) {
		// find the message element
		SVGElement node = (SVGElement) theBack.getDocument().getElementById("Message");

		// The image document must contain an element with id "Message".
		return new AlertTextBar(node, caption, text);
	}// create
}// class AlertTextBar
