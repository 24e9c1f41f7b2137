/*
 * Forwards commands from the eQuranSelectColors screen to it, matching each by identity against
 * cOk, cCancel and cChange and calling OnOK, OnCancel or OnChange.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerEQuranSelectColorsClosure implements CommandListener {
   private final eQuranExplorer explorer;
   private final eQuranExplorer.eQuranSelectColors colors;

   EQuranExplorerEQuranSelectColorsClosure(eQuranExplorer.eQuranSelectColors colors, eQuranExplorer explorer) {
      this.colors = colors;
      this.explorer = explorer;
   }

   /**
    * Each check is an independent if, so a command matching none of the three fields is ignored.
    */
   public void commandAction(Command command, Displayable displayable) {
      if(command == this.colors.cOk) {
         this.colors.OnOK();
      }

      if(command == this.colors.cCancel) {
         this.colors.OnCancel();
      }

      if(command == this.colors.cChange) {
         this.colors.OnChange();
      }

   }
}
