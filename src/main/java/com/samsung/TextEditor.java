/*
 * Shows and hides a text-input editor by passing RawEvent records to InvokeManager inside
 * Device.syncExec, and hands any text that comes back to one static listener. show sends four
 * records, two z-order changes and two report requests, and then services canvas repaints. hide
 * sends UNREGISTER records for the same two ids. The listener is shared static state, so
 * textValueReturned reaches only the object from the latest setListener call.
 */
package com.samsung;

import com.ibm.ive.midp.Device;

public class TextEditor{
	private static TextEditorListener listener = null;
	
	/**
	 * Always returns true, so the result does not tell whether the records were processed.
	 */
	public static boolean show(final String initialText){
		Device.syncExec(new Runnable(){
			public void run(){
				RawEvent e = new RawEvent(RawEvent.Z_ORDER_FORCE_TO_FRONT, 100, 0, 0, 0);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("create KEY_INPUT_TEXT_ID >>"+ e);
				e = new RawEvent(RawEvent.Z_ORDER_FORCE_TO_BACK, 103, 0, 0, 0);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("create KEY_INPUT_QWERTY_Y_ID >>"+ e);

				e = new RawEvent(RawEvent.REPORT_ME_REQUEST, 103, 21, 2, 1);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("create KEY_INPUT_QWERTY_Y_ID >>"+ e);

				e = new RawEvent(RawEvent.REPORT_ME_REQUEST, 100, 21, 2, 1);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("create KEY_INPUT_TEXT_ID >>"+ e);
				
				CanvasBridge.serviceRepaints();
			}
		});
		return true;
	}
	
	public static void hide(){
		Device.syncExec(new Runnable(){
			public void run(){
				RawEvent e = new RawEvent(RawEvent.UNREGISTER, 100, 21, 2, 1);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("destroy KEY_INPUT_TEXT_ID >>"+ e);

				e = new RawEvent(RawEvent.UNREGISTER, 103, 21, 2, 1);
				InvokeManager.processRecord(e, (byte)1);
				System.out.println("destroy KEY_INPUT_QWERTY_Y_ID >>"+ e);
			}
		});
	}
	
	public static void setListener(TextEditorListener imeListener) {
		System.out.println("setListener >> " + imeListener);
		listener = imeListener;
		System.out.println("imeListener >> " + listener);
	}
	
	/**
	 * With no listener set, the text is only printed and then dropped.
	 */
	public static void textValueReturned(String text) {
		System.out.println("textValueReturned == " + text);
		System.out.println("listener >> " + listener);
		if(listener != null) {
		  listener.textValueReturned(text);
		} else {
			System.out.println("imeListener is null");
		}
	}
	
}
