/*
 * Item-state listener bound to an eChooseSingleColor; it keeps the chooser reference but takes no
 * action when an item changes.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerEChooseSingleColorClosure2 implements ItemStateListener {
   private final eQuranExplorer.eChooseSingleColor chooser;

   EQuranExplorerEChooseSingleColorClosure2(eQuranExplorer.eChooseSingleColor chooser) {
      this.chooser = chooser;
   }

   public void itemStateChanged(Item item) {
   }
}
