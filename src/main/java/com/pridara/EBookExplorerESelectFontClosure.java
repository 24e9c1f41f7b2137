/*
 * Routes the font form's commands by identity: its cOk goes to OnOK and its cCancel to OnCancel.
 * Any other command fired on that form is ignored here.
 */
package com.pridara;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class EBookExplorerESelectFontClosure implements CommandListener {
   private final eBookExplorer owner;
   private final eBookExplorer.eSelectFont font;

   EBookExplorerESelectFontClosure(eBookExplorer.eSelectFont font, eBookExplorer owner) {
      this.font = font;
      this.owner = owner;
   }

   public void commandAction(Command command, Displayable displayable) {
      if(command == this.font.cOk) {
         this.font.OnOK();
      }

      if(command == this.font.cCancel) {
         this.font.OnCancel();
      }

   }
}
