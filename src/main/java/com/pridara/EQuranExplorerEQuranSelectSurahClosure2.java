/*
 * Item-state listener bound to an eQuranSelectSurah screen; it stores that screen and performs no
 * action on item changes.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerEQuranSelectSurahClosure2 implements ItemStateListener {
   private final eQuranExplorer.eQuranSelectSurah surah;

   EQuranExplorerEQuranSelectSurahClosure2(eQuranExplorer.eQuranSelectSurah surah) {
      this.surah = surah;
   }

   public void itemStateChanged(Item item) {
   }
}
