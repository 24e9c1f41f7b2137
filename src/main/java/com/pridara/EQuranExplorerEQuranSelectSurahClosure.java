/*
 * Forwards commands from the eQuranSelectSurah screen to it: the command is compared by reference
 * with cOk and cCancel, calling OnOK or OnCancel.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerEQuranSelectSurahClosure implements CommandListener {
   private final eQuranExplorer explorer;
   private final eQuranExplorer.eQuranSelectSurah surah;

   EQuranExplorerEQuranSelectSurahClosure(eQuranExplorer.eQuranSelectSurah surah, eQuranExplorer explorer) {
      this.surah = surah;
      this.explorer = explorer;
   }

   /**
    * A command that is neither of those two objects reaches no handler.
    */
   public void commandAction(Command command, Displayable displayable) {
      if(command == this.surah.cOk) {
         this.surah.OnOK();
      }

      if(command == this.surah.cCancel) {
         this.surah.OnCancel();
      }

   }
}
