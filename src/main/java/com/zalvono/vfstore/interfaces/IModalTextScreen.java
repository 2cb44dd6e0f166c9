/*
 * Declares a request for text input, answered through an ITextReceiver callback.
 */
package com.zalvono.vfstore.interfaces;

public interface IModalTextScreen {

	public void requestTextInsertion(ITextReceiver callback,String fieldName,String fieldTitle,String fieldInitialValue,int maxLength);
}
