/*
 * Stands in for the phone maker's device extension API, which the phone played here lacks.
 * The MIDlet jar leaves this class out.
 */
package com.samsung;

public final class CanvasBridge {

    private CanvasBridge() {
    }

    /** No device editor is drawn here, so there is nothing to repaint. */
    public static void serviceRepaints() {
    }
}
