package com.zalvono.vfstore.controls;

/**
 * Called only when a selected, enabled, visible button is released inside and the tooltip does not
 * consume it.
 */
public interface SvgButton$IButtonEvents
{
    /**
     * Called when the button was activated.
     */
    void btActivated(SvgButton button);
}
