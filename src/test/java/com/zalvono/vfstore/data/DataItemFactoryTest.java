/*
 * Checks how DataItemFactory turns parsed node maps into item objects. Each known type string
 * picks an item class, while an unknown or absent type yields null. A group reads its paging
 * fields and builds its children through the same factory. A response map yields either its single
 * node or one entry of a list. node builds the input maps, kind renders a result as class, id and
 * name, and wrap places a node under the node key that response entries use.
 */
package com.zalvono.vfstore.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Hashtable;

import org.junit.Test;

import com.zalvono.vfstore.interfaces.IDataItem;

public class DataItemFactoryTest {

   /**
    * Id and name are derived from the type, e.g. review gives id-review and name-review; a null
    * type leaves type out of the map but still yields id-null. Extra arguments are key/value
    * pairs.
    */
   private static Hashtable node(String type, Object... more) {
      Hashtable n = new Hashtable();
      if (type != null) {
         n.put("type", type);
      }
      n.put("itemid", "id-" + type);
      n.put("name", "name-" + type);
      for (int i = 0; i < more.length; i += 2) {
         n.put(more[i], more[i + 1]);
      }
      return n;
   }

   private static String kind(Hashtable node) {
      IDataItem item = DataItemFactory.createFromNodeMap(node);
      // A null item renders as the string null, so a single assertEquals covers both outcomes.
      return item == null ? "null" : item.getClass().getSimpleName() + ":" + item.getNodeID() + ":" + item.getName();
   }

   @Test
   public void eachNodeTypeGivesItsItemAndAnUnknownOneNull() {
      assertEquals("GroupItem:id-group:name-group", kind(node("group")));
      assertEquals("ExecutableItem:id-executable:name-executable", kind(node("executable")));
      assertEquals("DownloadableItem:id-downloadable:name-downloadable", kind(node("downloadable")));
      assertEquals("ExternalLinkItem:id-linkurl:name-linkurl", kind(node("linkurl")));
      assertEquals("ReviewItem:id-review:name-review", kind(node("review")));
      assertEquals("AdultShieldItem:id-adultshield:name-adultshield", kind(node("adultshield")));
      assertEquals("null", kind(node("hologram")));
      assertEquals("null", kind(node(null)));
   }

   @Test
   public void groupReadsItsPageAndChildrenWithNullForAnUnknownChild() {
      // itemstype game is what makes isGroupOfExecs true below. The unknown second child keeps its
      // slot as null, so the array still has three entries, and the game child becomes an
      // ExecutableItem.
      GroupItem g = (GroupItem) DataItemFactory.createFromNodeMap(node("group", "itemstype", "game",
            "startindex", new Integer(15), "nrofitems", new Integer(21),
            "itemlist", new Object[] {node("game"), node("hologram"), node("linkurl", "url", "http://x/")}));
      assertEquals(15, g.getStartIndex());
      assertEquals(21, g.getNrOfItems());
      assertEquals(true, g.isGroupOfExecs());
      assertEquals(3, g.getSubItems().length);
      assertEquals(ExecutableItem.class, g.getSubItems()[0].getClass());
      assertNull(g.getSubItems()[1]);
      assertEquals("http://x/", ((ExternalLinkItem) g.getSubItems()[2]).getLinkUri());
   }

   @Test
   public void downloadableWithoutCountsHasNoReviewsOrRecommendations() {
      DownloadableItem d = (DownloadableItem) DataItemFactory.createFromNodeMap(node("downloadable"));
      // With no review or recommendation counts in the map, both read as zero.
      assertEquals("0/0", d.getNofReview() + "/" + d.getNofRecomm());
   }

   @Test
   public void responseNodeOrTheListEntryAtPos() {
      Hashtable single = new Hashtable();
      single.put("response", wrap(node("group")));
      // With a single response entry, position 5 still yields that node. With responselist,
      // position 1 picks the second entry and position 2, one past the end, gives null.
      assertEquals(GroupItem.class, DataItemFactory.createFromResponseMap(single, 5).getClass());
      Hashtable list = new Hashtable();
      list.put("responselist", new Object[] {wrap(node("group")), wrap(node("review"))});
      assertEquals(ReviewItem.class, DataItemFactory.createFromResponseMap(list, 1).getClass());
      assertNull(DataItemFactory.createFromResponseMap(list, 2));
   }

   private static Hashtable wrap(Hashtable node) {
      Hashtable r = new Hashtable();
      r.put("node", node);
      return r;
   }
}
