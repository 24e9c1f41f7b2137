/*
 * Item-state listener for the splash screen form; its handler is empty, so item changes there
 * trigger no action.
 */
package com.pridara;

import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

class EQuranExplorerArESplashScreenClosure2 implements ItemStateListener {
   private final eQuranExplorerAr.eSplashScreen screen;

   EQuranExplorerArESplashScreenClosure2(eQuranExplorerAr.eSplashScreen screen) {
      this.screen = screen;
   }

   public void itemStateChanged(Item item) {
   }
}
