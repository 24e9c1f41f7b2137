/*
 * Handles the splash screen form's commands: only its cOk, matched by identity, acts, calling the
 * MIDlet's DisplayQuran to return to the reader. Any other command is ignored.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerArESplashScreenClosure implements CommandListener {
   private final eQuranExplorerAr midlet;
   private final eQuranExplorerAr.eSplashScreen screen;

   EQuranExplorerArESplashScreenClosure(eQuranExplorerAr.eSplashScreen screen, eQuranExplorerAr midlet) {
      this.screen = screen;
      this.midlet = midlet;
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.screen.cOk) {
         this.midlet.DisplayQuran();
      }

   }
}
