package com.j2mearmyknife.interfaces;

/**
 * A font that measures text and renders it into an image, within a horizontal clip.
 */
public interface AbstractFont {
   public int getStringWidth(String text);

   public int getStringHeight(String text);

   public int getLeftClipColumn();

   public int getRightClipColumn();

   /**
    * Limit rendering to the text columns from start up to end.
    * @param start the first column of the text to render
    * @param end the column after the last one to render
    */
   public void setHorizontalClip(int start, int end);

   /**
    * Render text into destination's pixels, from its left edge.
    * @return destination
    */
   public AbstractImage render(String text, AbstractImage destination);
}
