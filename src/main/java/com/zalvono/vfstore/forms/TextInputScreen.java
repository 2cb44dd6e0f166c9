/*
 * A native full-screen text editor that reports its result to an ITextReceiver under a field name.
 * OK passes the typed text, any other command reports a cancel, and in both cases the controller
 * is then told that the screen is done.
 */
package com.zalvono.vfstore.forms;

import com.zalvono.vfstore.abstraction.Localization;
import com.zalvono.vfstore.interfaces.ITextReceiver;
import com.zalvono.vfstore.interfaces.custom.IAppController;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public class TextInputScreen extends TextBox implements CommandListener {	
	private ITextReceiver receiver;
	private String fieldName;
	private IAppController controller;
	
	public TextInputScreen (ITextReceiver aCaller, IAppController aController, String aFieldName, String aPrompt, String initValue, int maxSize) {
		// An initValue longer than maxSize makes the TextBox throw IllegalArgumentException.
		super(aPrompt, initValue, maxSize, TextField.ANY);
		this.receiver = aCaller;
		this.controller = aController;
		this.fieldName = aFieldName;
		// The prompt also scrolls in a ticker.
		setTicker(new Ticker(aPrompt));
		
		this.addCommand(new Command(Localization.getL("OK"), Command.OK, 1));
		this.addCommand(new Command(Localization.getL("CANCEL"), Command.CANCEL, 1));
		
		//Listeners
		this.setCommandListener(this);
	}
	
	
	public void commandAction(Command c, Displayable d) {
		// Only the OK command type sends text; Cancel and any other command count as a cancel.
		if (c.getCommandType() == Command.OK) {			
			if (receiver != null)
				receiver.setTextField(fieldName, this.getString());
		} else {
			if (receiver != null)
				receiver.insertionCancelled(fieldName);
		}
		// Runs even when there is no receiver, so the controller is notified after every command.
		controller.textScreenReady();
	}

}
