/*
 * Loads a bitmap font from a stream: a glyph count, each glyph's char and pixel width, then one
 * encoded image strip with all glyphs side by side, which the constructor cuts into one image per
 * glyph. Rendering walks the glyph columns between a left and a right clip column and writes them
 * into an image, either copying glyph pixels (plain) or filling the glyph shapes from a tiled
 * overlay image or color (overlaid). Mode, offsets, overlay and clip are state kept by the setters
 * and read on each render call, so they must be set first. In both modes a glyph pixel of 16777215
 * counts as background.
 */
package com.j2mearmyknife.fonts;

import com.j2mearmyknife.image.sources.SmartImage;
import com.j2mearmyknife.interfaces.AbstractFont;
import com.j2mearmyknife.interfaces.AbstractImage;
import com.j2mearmyknife.utils.ColorSubstitutionList;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Font4MobileFont implements AbstractFont {
    private char[] glyphChars;
    /**
     * Parallel to glyphChars and glyphImages: index i of each array describes the same glyph.
     */
    private byte[] glyphWidths;
    private SmartImage[] glyphImages;
    private int glyphHeight;
    private int horizontalOffset = 0;
    private int verticalOffset = 0;
    /**
     * Used as a 1x1 overlay when no overlay image is set.
     */
    private int overlayColor = -1;
    /**
     * 0 selects overlaid rendering; the default 1, like any other value, selects plain.
     */
    private int renderingMode = 1;
    /**
     * -2147483647 marks a clip column as unset, so render uses 0 on the left and the text width on
     * the right.
     */
    private int leftClipColumn = -2147483647;
    private int rightClipColumn = -2147483647;
    private AbstractImage overlayImage = null;

    public Font4MobileFont(InputStream source) {
        this(source, null);
    }

    public Font4MobileFont(InputStream source, ColorSubstitutionList csl) {
        int i;
        DataInputStream in = new DataInputStream(source);
        try {
            // Stream layout: int count, then count pairs of char and byte width, then int length
            // and that many bytes of encoded image.
            int count = in.readInt();
            this.glyphChars = new char[count];
            this.glyphImages = new SmartImage[count];
            this.glyphWidths = new byte[count];
            for (i = 0; i < count; i++) {
                this.glyphChars[i] = in.readChar();
                this.glyphWidths[i] = in.readByte();
            }
            int dataSize = in.readInt();
            byte[] data = new byte[dataSize];
            in.readFully(data);
            Image strip = Image.createImage(data, 0, data.length);
            if (strip != null) {
                // The strip's height becomes the height of every glyph and of every rendered
                // string.
                this.glyphHeight = strip.getHeight();
                i = 0;
                // Each glyph is drawn at x 0 of this 200-pixel-wide canvas by shifting the strip
                // left by i, the sum of earlier widths; for widths 5 and 7, the second glyph is
                // drawn at x -5.
                Image canvas = Image.createImage(200, this.glyphHeight);
                Graphics g = canvas.getGraphics();
                for (int j = 0; j < count; j++) {
                    g.setClip(0, 0, this.glyphWidths[j] + 2, this.glyphHeight);
                    g.drawImage(strip, -i, 0, Graphics.TOP | Graphics.LEFT);
                    i += this.glyphWidths[j];
                    this.glyphImages[j] = new SmartImage(canvas);
                    // The canvas image is cut down to just this glyph's width and height.
                    this.glyphImages[j] = (SmartImage) this.glyphImages[j].getClip(0, 0, this.glyphWidths[j], this.glyphHeight);
                    if (csl != null) {
                        this.glyphImages[j].colorReplace(csl);
                    }
                    // The glyph's top-left pixel is taken as its background color and becomes
                    // 16777215; this runs after the substitution list so it sees the substituted
                    // colors.
                    this.glyphImages[j].colorReplace(this.glyphImages[j].getRGBData()[0], 16777215);
                }
            }
        } catch (Throwable t) {
            // Any read or decode failure leaves the constructor as an unchecked throw.
            throw Font4MobileFont.<RuntimeException>sneakyThrow(t);
        }
    }

    public void setOverlayImage(AbstractImage overlaidImage) {
        this.overlayImage = overlaidImage;
    }

    public void setHorizontalOffset(int offset) {
        this.horizontalOffset = offset;
    }

    public void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
    }

    private final AbstractImage renderOverlaid(String text, AbstractImage destination, int start, int end) {
        int width;
        int height;
        int overlayX;
        int overlayDataSource = 0;
        int[] overlayPixels = null;
        if (this.overlayImage != null) {
            overlayPixels = this.overlayImage.getRGBData();
            height = this.overlayImage.getHeight();
            width = this.overlayImage.getWidth();
        } else {
            height = 1;
            width = 1;
            overlayPixels = new int[1];
            overlayPixels[0] = this.overlayColor;
        }
        int xOffset = this.horizontalOffset;
        int yOffset = this.verticalOffset;
        // A negative offset is wrapped into the overlay's size: width 10 and offset -3 give 10 +
        // (-3 % 10) = 7.
        if (xOffset < 0) {
            xOffset = width + (xOffset % width);
        }
        if (yOffset < 0) {
            yOffset = height + (yOffset % height);
        }
        int destImageWidth = destination.getWidth();
        int[] destPixels = destination.getRGBData();
        int glyphPosition = 0;
        // Empty text has no glyph to start from; the destination comes back untouched.
        if (text.length() == 0) {
            return destination;
        }
        // A negative start wraps modulo the string width and keeps the window width: width 30,
        // start -5, end 10 give diff 15, start 25, end 40.
        int diff = end - start;
        if (start < 0) {
            start = getStringWidth(text) - (-start % getStringWidth(text));
            end = start + diff;
        }
        // Adds glyph widths until the total passes start; for widths 5 and 7 and start 8, j ends
        // at 12 and glyphPosition at 2.
        int j = 0;
        while (j <= start) {
            j += this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))];
            glyphPosition++;
        }
        int textX = 0;
        glyphPosition--;
        // Steps back to the glyph that holds column start and turns j into the column inside it: 7
        // - (12 - 8) = 3, and 5 + 3 = 8.
        j = this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))] - (j - start);
        // The last destination column written is min(destination width, end - start) - 1.
        int maxTextX = Math.min(destImageWidth, end - start) - 1;
        while (textX < destImageWidth && glyphPosition < text.length()) {
            int[] glyphPixels = this.glyphImages[findGlyphIndex(text.charAt(glyphPosition))].getRGBData();
            int targetGlyphWidth = this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))];
            while (j < targetGlyphWidth) {
                // The overlay tiles across the text: column (textX + xOffset) mod width, row (row
                // + yOffset) mod height.
                overlayX = (textX + xOffset) % width;
                int row = 0;
                while (row < this.glyphHeight) {
                    if (glyphPixels[(row * targetGlyphWidth) + j] == 16777215) {
                        overlayDataSource = 16777215;
                    } else {
                        overlayDataSource = overlayPixels[(((row + yOffset) % height) * width) + overlayX];
                    }
                    // Only glyphHeight rows of column textX are written.
                    destPixels[(textX + (row * destImageWidth))] = overlayDataSource;
                    row++;
                }
                textX++;
                // Stops right after column maxTextX is written.
                if (textX - 1 >= maxTextX) {
                    return destination;
                }
                j++;
            }
            // Each later glyph starts at its own column 0.
            j = 0;
            glyphPosition++;
        }
        return destination;
    }

    private final AbstractImage renderPlain(String text, AbstractImage destination, int start, int end) {
        int destImageWidth = destination.getWidth();
        int destImageHeight = destination.getHeight();
        int[] destPixels = destination.getRGBData();
        int glyphPosition = 0;
        if (text.length() == 0) {
            return destination;
        }
        int diff = end - start;
        if (start < 0) {
            start = getStringWidth(text) - (-start % getStringWidth(text));
            end = start + diff;
        }
        int j = 0;
        while (j <= start) {
            j += this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))];
            glyphPosition++;
        }
        int textX = 0;
        glyphPosition--;
        j = this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))] - (j - start);
        int maxTextX = Math.min(destImageWidth, end - start) - 1;
        while (textX < destImageWidth && glyphPosition < text.length()) {
            int[] glyphPixels = this.glyphImages[findGlyphIndex(text.charAt(glyphPosition))].getRGBData();
            int targetGlyphWidth = this.glyphWidths[findGlyphIndex(text.charAt(glyphPosition))];
            while (j < targetGlyphWidth) {
                // Rows are read from the glyph up to the destination height, so the destination
                // must be no taller than the glyph height.
                for (int row = 0; row < destImageHeight; row++) {
                    destPixels[(row * destImageWidth) + textX] = glyphPixels[(targetGlyphWidth * row) + j];
                }
                textX++;
                if (textX - 1 >= maxTextX) {
                    return destination;
                }
                j++;
            }
            j = 0;
            glyphPosition++;
        }
        return destination;
    }

    public void setOverlayColor(int color) {
        this.overlayColor = color;
    }

    /**
     * Linear search by char; returns -1 when the font has no glyph for c.
     */
    private int findGlyphIndex(char c) {
        int i = 0;
        boolean found = false;
        int max = this.glyphChars.length;
        while (i < max) {
            if (this.glyphChars[i] == c) {
                found = true;
                break;
            }
            i++;
        }
        if (!found) {
            return -1;
        }
        return i;
    }

    /**
     * The same height for every string, whatever its content.
     */
    public int getStringHeight(String text) {
        return this.glyphHeight;
    }

    /**
     * Sum of the glyph widths: glyphs 5 and 7 wide give 12.
     */
    public int getStringWidth(String text) {
        int i = 0;
        int width = 0;
        int length = text.length();
        char[] chars = text.toCharArray();
        while (i < length) {
            width += this.glyphWidths[findGlyphIndex(chars[i])];
            i++;
        }
        return width;
    }

    /**
     * Mode 0 renders overlaid; any other value renders plain. An unset right clip gives end = text
     * width; the new image is end - start wide.
     */
    public AbstractImage render(String text) {
        int start;
        if (this.leftClipColumn == -2147483647) {
            start = 0;
        } else {
            start = this.leftClipColumn;
        }
        int end;
        if (this.rightClipColumn == -2147483647) {
            end = getStringWidth(text);
        } else {
            end = this.rightClipColumn;
        }
        if (this.renderingMode == 0) {
            return renderOverlaid(text, new SmartImage(end - start, getStringHeight(text)), start, end);
        }
        return renderPlain(text, new SmartImage(end - start, getStringHeight(text)), start, end);
    }

    /**
     * Takes start and end as render(String) does, but writes into the caller's image, whose width
     * bounds the columns written.
     */
    public AbstractImage render(String text, AbstractImage destination) {
        int start;
        if (this.leftClipColumn == -2147483647) {
            start = 0;
        } else {
            start = this.leftClipColumn;
        }
        int end;
        if (this.rightClipColumn == -2147483647) {
            end = getStringWidth(text);
        } else {
            end = this.rightClipColumn;
        }
        if (this.renderingMode == 0) {
            return renderOverlaid(text, destination, start, end);
        }
        return renderPlain(text, destination, start, end);
    }

    public void setRenderingMode(int mode) {
        this.renderingMode = mode;
    }

    /**
     * Passing -2147483647 for either side unsets it.
     */
    public void setHorizontalClip(int start, int end) {
        this.leftClipColumn = start;
        this.rightClipColumn = end;
    }

    public int getRightClipColumn() {
        return this.rightClipColumn;
    }

    public int getLeftClipColumn() {
        return this.leftClipColumn;
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
