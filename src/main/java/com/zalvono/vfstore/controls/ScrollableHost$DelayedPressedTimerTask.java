package com.zalvono.vfstore.controls;

import java.util.TimerTask;

/**
 * Runs on the Timer's background thread and carries the coordinates captured at press time.
 */
public class ScrollableHost$DelayedPressedTimerTask extends TimerTask {
    private int pressedX;
    private int pressedY;
    private final ScrollableHost host;

    /**
     * Constructor.
     *
     * @param host   Host which handles the delayed press.
     * @param x      X coord of press.
     * @param y      Y coord of press.
     */
    public ScrollableHost$DelayedPressedTimerTask(ScrollableHost host, int x, int y) {
        this.host = host;
        pressedX = x;
        pressedY = y;
    }

    public void run() {
        // The return value is ignored because a TimerTask cannot report it.
        host.handleDelayedPress(pressedX, pressedY);
    }
}
