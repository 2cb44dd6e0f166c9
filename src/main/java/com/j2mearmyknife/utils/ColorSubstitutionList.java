package com.j2mearmyknife.utils;

import java.util.Vector;

/**
 * Pairs of colours: each "from" colour (ARGB, alpha included) is to be replaced by its "to" colour.
 */
public class ColorSubstitutionList {
   private Vector from = new Vector();
   private Vector to = new Vector();

   public void add(int fromColor, int toColor) {
      from.addElement(new Integer(fromColor));
      to.addElement(new Integer(toColor));
   }

   /**
    * @param color an ARGB colour
    * @return the colour paired with color (the first pair wins), or color itself if none is
    */
   public int substitute(int color) {
      int i = from.indexOf(new Integer(color));
      return i < 0 ? color : ((Integer) to.elementAt(i)).intValue();
   }
}
