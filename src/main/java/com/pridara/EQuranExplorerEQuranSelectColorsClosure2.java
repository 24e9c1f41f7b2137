/*
 * Item-state listener bound to an eQuranSelectColors screen; it holds that screen but does nothing
 * when an item's state changes.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerEQuranSelectColorsClosure2 implements ItemStateListener {
   private final eQuranExplorer.eQuranSelectColors colors;

   EQuranExplorerEQuranSelectColorsClosure2(eQuranExplorer.eQuranSelectColors colors) {
      this.colors = colors;
   }

   public void itemStateChanged(Item item) {
   }
}
