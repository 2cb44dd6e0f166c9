package com.zalvono.vfstore.interfaces;

/**
 * Only one of the two callbacks applies, depending on whether the popup closes with text.
 */
public interface IPopupEvents {
    
    /**
     * Called when the popup closes with extra text.
     * @param s The text the popup closed with.
     */
    public void popUpExit(String s);
    
    
    /**
     * Called when the popup closes without any extra text.
     */
    public void popUpCancel();
}
