/*
 * Forwards commands from the eQuranSelectTranslation screen to it, matching the command by
 * identity with cOk or cCancel and calling OnOK or OnCancel.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EQuranExplorerEQuranSelectTranslationClosure implements CommandListener {
   private final eQuranExplorer explorer;
   private final eQuranExplorer.eQuranSelectTranslation translation;

   EQuranExplorerEQuranSelectTranslationClosure(eQuranExplorer.eQuranSelectTranslation translation, eQuranExplorer explorer) {
      this.translation = translation;
      this.explorer = explorer;
   }

   /**
    * Only the screen's own Command objects match; any other command passes both checks untouched.
    */
   public void commandAction(Command command, Displayable displayable) {
      if(command == this.translation.cOk) {
         this.translation.OnOK();
      }

      if(command == this.translation.cCancel) {
         this.translation.OnCancel();
      }

   }
}
