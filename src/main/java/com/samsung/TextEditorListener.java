package com.samsung;

/**
 * Receives text only through TextEditor.textValueReturned while registered.
 */
public interface TextEditorListener {
	/**
	 * This method allow you know text returned from TextEditor component
	 * @param text the returned text
	 */
	public void textValueReturned(String text);
}
