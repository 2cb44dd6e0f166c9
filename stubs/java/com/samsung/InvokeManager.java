/*
 * Stands in for the phone maker's device extension API, which the phone played here lacks.
 * The MIDlet jar leaves this class out.
 */
package com.samsung;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Records the events handed to it and does nothing else; no text editor opens. A test plays the
 * device's part by calling TextEditor.textValueReturned.
 */
public final class InvokeManager {

    /** Every event processed so far, oldest first. */
    public static final List<RawEvent> RECORDS = Collections.synchronizedList(new ArrayList<RawEvent>());

    private InvokeManager() {
    }

    public static void processRecord(RawEvent event, byte flags) {
        RECORDS.add(event);
    }
}
