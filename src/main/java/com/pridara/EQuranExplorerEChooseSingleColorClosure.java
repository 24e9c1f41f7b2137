/*
 * Forwards commands from the eQuranChooseSingleColor screen to it, matching by identity against
 * cOk and cCancel to call OnOK or OnCancel.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerEChooseSingleColorClosure implements CommandListener {
   private final eQuranExplorer explorer;
   private final eQuranExplorer.eChooseSingleColor chooser;

   EQuranExplorerEChooseSingleColorClosure(eQuranExplorer.eChooseSingleColor chooser, eQuranExplorer explorer) {
      this.chooser = chooser;
      this.explorer = explorer;
   }

   /**
    * Unmatched commands do nothing; the tests are separate ifs, so one object equal to both fields
    * would fire both handlers.
    */
   public void commandAction(Command command, Displayable displayable) {
      if(command == this.chooser.cOk) {
         this.chooser.OnOK();
      }

      if(command == this.chooser.cCancel) {
         this.chooser.OnCancel();
      }

   }
}
