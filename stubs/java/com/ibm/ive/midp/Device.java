/*
 * Stands in for the phone maker's device extension API, which the phone played here lacks.
 * The MIDlet jar leaves this class out.
 */
package com.ibm.ive.midp;

public final class Device {

    private Device() {
    }

    /** Runs the task at once on the calling thread. */
    public static void syncExec(Runnable task) {
        task.run();
    }
}
