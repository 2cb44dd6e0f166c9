package com.dorlarix.image.transformations;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dorlarix.image.sources.SmartImage;
import com.dorlarix.interfaces.AbstractImage;

import org.junit.Test;

public class ImageTransformationResizeTest {
   @Test
   public void scalesToTheTargetSize() {
      ImageTransformationResize resizer = new ImageTransformationResize();
      resizer.setTargetDimensions(4, 2);
      AbstractImage out = resizer.process(new SmartImage(new int[] {1, 2}, 2, 1));
      assertEquals(4, out.getWidth());
      assertEquals(2, out.getHeight());
      assertArrayEquals(new int[] {1, 1, 2, 2, 1, 1, 2, 2}, out.getRGBData());
   }
}
