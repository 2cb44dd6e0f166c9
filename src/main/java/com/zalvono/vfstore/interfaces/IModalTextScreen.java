package com.zalvono.vfstore.interfaces;

/**
 * The result comes back through ITextReceiver.setTextField, or insertionCancelled if the user
 * cancels.
 */
public interface IModalTextScreen {

	public void requestTextInsertion(ITextReceiver receiver,String fieldname,String text,String noteTitle,int format);
}
