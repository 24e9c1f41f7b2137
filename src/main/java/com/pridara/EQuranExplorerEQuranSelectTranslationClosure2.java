/*
 * Item-state listener bound to an eQuranSelectTranslation screen; it keeps a reference to that
 * screen and leaves every item change unhandled.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerEQuranSelectTranslationClosure2 implements ItemStateListener {
   private final eQuranExplorer.eQuranSelectTranslation translation;

   EQuranExplorerEQuranSelectTranslationClosure2(eQuranExplorer.eQuranSelectTranslation translation) {
      this.translation = translation;
   }

   public void itemStateChanged(Item item) {
   }
}
