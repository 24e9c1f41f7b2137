/*
 * Item-state listener for the font form; its handler is empty, so item changes trigger no action.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EBookExplorerESelectFontClosure2 implements ItemStateListener {
   private final eBookExplorer.eSelectFont font;

   EBookExplorerESelectFontClosure2(eBookExplorer.eSelectFont font) {
      this.font = font;
   }

   public void itemStateChanged(Item item) {
   }
}
