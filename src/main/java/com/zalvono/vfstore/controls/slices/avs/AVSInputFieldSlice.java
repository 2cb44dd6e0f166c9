/*
 * Collects a code through a label, an editable text box and a submit button, and hands the entered
 * text to a listener. Tapping the box calls activateTextInsertion, which asks the modal text
 * screen for text entry under the name CODE. The screen answers through setTextField, which stores
 * the text in pinText and shows it in the box. Pressing send passes pinText to submitInput.
 * setInputElement only changes what is displayed and puts empty text or the localized SUBMIT title
 * in place of nulls.
 */
package com.zalvono.vfstore.controls.slices.avs;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.cache.SvgDocumentCache;
import com.zalvono.vfstore.controls.SvgButton;
import com.zalvono.vfstore.controls.SvgButton.IButtonEvents;
import com.zalvono.vfstore.controls.SvgEditableText;
import com.zalvono.vfstore.controls.SvgEditableText.IEditableTextEvents;
import com.zalvono.vfstore.controls.SvgTextLabel;
import com.zalvono.vfstore.controls.slices.SvgListSlice;
import com.zalvono.vfstore.interfaces.IModalTextScreen;
import com.zalvono.vfstore.interfaces.ITextReceiver;

import javax.microedition.m2g.SVGImage;

import org.w3c.dom.Document;
import org.w3c.dom.svg.SVGElement;

public class AVSInputFieldSlice extends SvgListSlice implements IButtonEvents,IEditableTextEvents,ITextReceiver{
	
    private static SvgDocumentCache cache =	new SvgDocumentCache();
    
    private SvgButton sendButton;
    private SvgTextLabel pinLabel;
    private SvgEditableText pinTextBox;
    private IAVSInputFieldSliceEvent listener;
    private IModalTextScreen screen;
    /**
     * Last text received for CODE, and the value that submit sends. It stays null until
     * setTextField has run, and setInputElement never changes it.
     */
    private String pinText;

	public AVSInputFieldSlice(SVGElement referenceBase, boolean oneTime, IAVSInputFieldSliceEvent listener, IModalTextScreen screen) {
		super(referenceBase);
		this.pinLabel = new SvgTextLabel(this.findChildById("CCPin"),"");
		this.pinLabel.setVisible(true);
		this.addControl(pinLabel);	
		// The slice is the box's event handler, so a tap reaches activateTextInsertion.
		this.pinTextBox = new SvgEditableText(this.findChildById("CCPinTextBox"),this, Localization.getL("INS_PIN_CODE")); 
		this.pinTextBox.setVisible(true);
		this.addControl(pinTextBox);
		this.sendButton = new SvgButton(this.findChildById("btSend"), Localization.getL("SUBMIT"), this);
		this.sendButton.setVisible(true);
		this.addControl(this.sendButton);
		this.listener = listener ;
		// screen is used in activateTextInsertion without a null check, so it must be set before
		// the box is tapped.
		this.screen = screen;
		
		
	}

	public static AVSInputFieldSlice create(int x, int y, int width, int height, boolean oneTime, IAVSInputFieldSliceEvent listener, IModalTextScreen screen) {
		SVGImage svgImage = cache.getImage("/res/svg/avs/AVS_InputField.svg", width, height, -1, -1);			
		Document svgDocument = svgImage.getDocument();
		SVGElement referenceBase = (SVGElement) svgDocument.getDocumentElement();
		AVSInputFieldSlice slice = new AVSInputFieldSlice(referenceBase, oneTime, listener,screen);
		slice.initGeometry(svgImage, x, y, width);
		return slice;
	}
	
	/**
	 * interface for events from the AVS list slice
	 */
	public interface IAVSInputFieldSliceEvent{
		void submitInput(String text);
	}

	public void btActivated(SvgButton btn) {
		if(btn == this.sendButton) {
			if(this.listener != null){
				// Sends pinText, not the box's displayed text: after setInputElement("x", ...)
				// with no entry yet, null is submitted.
				this.listener.submitInput(this.pinText);
			}
		}
	}
	
	/**
	 * show the keyboard
	 */
	public void activateTextInsertion(SvgEditableText textBox) {
		if(textBox == pinTextBox){
			// The name CODE must match the one setTextField accepts, or the entered text is
			// dropped. The remaining arguments go to the screen unchanged.
			this.screen.requestTextInsertion(this, "CODE", Localization.getL("INS_PIN_CODE"), "", 20);
		}
	}

	public void setInputElement(String inputText, String label, String button) {
		if(label !=null){
			this.pinLabel.setText(label);
		} else {
			this.pinLabel.setText("");
		}
		
		if(inputText !=null){
			this.pinTextBox.setText(inputText);
		} else {
			this.pinTextBox.setText("");
		}
		
		if(button !=null){
			this.sendButton.setTitle(button);
		} else {
			this.sendButton.setTitle(Localization.getL("SUBMIT"));
		}
		
	}

	public void setTextField(String textBoxName, String text) {
		// textBoxName must not be null, because equals is called on it. Any name other than CODE
		// is ignored.
		if(textBoxName.equals("CODE")) {
			this.pinText = text;
			this.pinTextBox.setText(text,true);
		}
		
	}

	/**
	 * Cancelling entry leaves pinText and the box's text as they were.
	 */
	public void insertionCancelled(String textBoxName) {
		
	}
}
