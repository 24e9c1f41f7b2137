/*
 * Item-state listener attached to the setup form; its handler is empty, so changes to the form's
 * items trigger no action.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerArEQuranSetupFormClosure2 implements ItemStateListener {
   private final eQuranExplorerAr.eQuranSetupForm setup;

   EQuranExplorerArEQuranSetupFormClosure2(eQuranExplorerAr.eQuranSetupForm setup) {
      this.setup = setup;
   }

   public void itemStateChanged(Item item) {
   }
}
