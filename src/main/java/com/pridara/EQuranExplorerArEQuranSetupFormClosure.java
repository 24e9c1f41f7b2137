/*
 * Handles the setup form's commands: OK and Cancel both call the MIDlet's DisplayQuran, so either
 * one returns to the reader, and nothing from the form is stored here. Other commands are ignored.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerArEQuranSetupFormClosure implements CommandListener {
   private final eQuranExplorerAr midlet;
   private final eQuranExplorerAr.eQuranSetupForm setup;

   EQuranExplorerArEQuranSetupFormClosure(eQuranExplorerAr.eQuranSetupForm setup, eQuranExplorerAr midlet) {
      this.setup = setup;
      this.midlet = midlet;
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.setup.cOk) {
         this.midlet.DisplayQuran();
      }

      if(command == this.setup.cCancel) {
         this.midlet.DisplayQuran();
      }

   }
}
