/*
 * Renders a window [start, end) of a string repeated without end, such as a scrolling line,
 * through the font set with setFont. It builds a string of enough copies to cover the window, sets
 * the window on the font as its clip, renders, then restores the font's earlier clip. A window
 * that is empty or inverted returns one shared 1x1 image holding 16777215.
 */
package com.j2mearmyknife.fonts;

import com.j2mearmyknife.image.sources.SmartImage;
import com.j2mearmyknife.interfaces.AbstractFont;
import com.j2mearmyknife.interfaces.AbstractImage;

public class FontClip {
    private AbstractFont font = null;
    private int clipStart = -2147483647;
    private int clipEnd = -2147483647;
    /**
     * The same instance is returned for every empty result.
     */
    private SmartImage emptyImage = null;
    /**
     * Reused across calls when its capacity is large enough.
     */
    private StringBuffer textBuffer = null;

    public FontClip() {
        this.textBuffer = new StringBuffer(1);
        int[] s = new int[1];
        s[0] = 16777215;
        this.emptyImage = new SmartImage(s, 1, 1);
    }

    public void setFont(AbstractFont font) {
        this.font = font;
    }

    public void setHorizontalClip(int start, int end) {
        this.clipStart = start;
        this.clipEnd = end;
    }

    public SmartImage render(String text) {
        return render(text, null);
    }

    public SmartImage render(String text, AbstractImage destination) {
        // Empty text gives w = 0; like an inverted window, it shows nothing.
        int w = this.font.getStringWidth(text);
        int h = this.font.getStringHeight(text);
        int start = this.clipStart == -2147483647 ? 0 : this.clipStart;
        int end = this.clipEnd == -2147483647 ? this.font.getStringWidth(text) : this.clipEnd;
        if (end < start || w == 0) {
            return this.emptyImage;
        }
        int windowWidth = end - start;
        // A negative start wraps modulo the text width, as in the font's render methods.
        if (start < 0) {
            start = w - (-start % w);
            end = start + windowWidth;
        }
        // Window start as a column inside the first copy of the text.
        int startingTextX = start % w;
        // Text width 30, start 25, end 40: 1 + 15 / 30 = 1, then 40 / 30 differs from 25 / 30, so
        // copies becomes 2 and spans columns 0 to 60.
        int copies = 1 + ((end - start) / w);
        if (end / w != start / w) {
            copies += (end / w) - (start / w);
        }
        // Here 25 + 15 = 40, inside the two copies.
        int endingTextX = startingTextX + (end - start);
        if (this.textBuffer.capacity() >= copies * text.length()) {
            this.textBuffer.delete(0, this.textBuffer.length());
        } else {
            this.textBuffer = new StringBuffer(copies & text.length());
        }
        while (copies > 0) {
            this.textBuffer.append(text);
            copies--;
        }
        String modifiedText = this.textBuffer.toString();
        if (destination == null) {
            // Without a destination, a new image window-wide and glyph-high is made.
            destination = new SmartImage(endingTextX - startingTextX, h);
        }
        // The font's clip is saved so it has the same value after this call as before.
        int previousLeftClip = this.font.getLeftClipColumn();
        int previousRightClip = this.font.getRightClipColumn();
        this.font.setHorizontalClip(startingTextX, endingTextX);
        this.font.render(modifiedText, destination);
        this.font.setHorizontalClip(previousLeftClip, previousRightClip);
        // Another kind of destination comes back wrapped, its own pixels not copied.
        return destination instanceof SmartImage ? (SmartImage) destination
                : new SmartImage(destination.getRGBData(), destination.getWidth(), destination.getHeight());
    }
}
