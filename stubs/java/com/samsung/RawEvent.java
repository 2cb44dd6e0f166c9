/*
 * Stands in for the phone maker's device extension API, which the phone played here lacks.
 * The MIDlet jar leaves this class out.
 */
package com.samsung;

/** A raw event record: a type and four arguments, only held. */
public class RawEvent {

    public static final int Z_ORDER_FORCE_TO_FRONT = 1;
    public static final int Z_ORDER_FORCE_TO_BACK = 2;
    public static final int REPORT_ME_REQUEST = 3;
    public static final int UNREGISTER = 4;

    public final int type;
    public final int id;
    public final int arg1;
    public final int arg2;
    public final int arg3;

    public RawEvent(int type, int id, int arg1, int arg2, int arg3) {
        this.type = type;
        this.id = id;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
