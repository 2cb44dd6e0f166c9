package com.zalvono.vfstore.interfaces;

/**
 * This callback is to be used when the text input has been validated and
 * accepted from the user.
 * 
 */
public interface ITextReceiver {

	/**
	 * Allows the modal text screen to tell the callback what and where to
	 * place the text.
	 * @param field In a text screen there could be many fields and most likely each has a different purpose.
	 * @param text
	 */
	public void setTextField(String field, String text);
	
	/**
	 * In case the user cancelled.
	 * @param field
	 */
	public void insertionCancelled(String field);
}
