/*
 * Runs the MIDP application: the constructor builds the Quran viewer and two option forms, and
 * startApp shows a welcome alert that leads into the viewer. Setup, DisplayQuran and BookMarks
 * each switch the single shared Display to one of these screens. The nested forms keep a reference
 * back to this object, so their OK or Cancel commands can return to the viewer.
 */
package com.pridara;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

// displays the main application screen

public class eIslamExplorer extends eQuranExplorerAr {


   private eQuranExplorer QuranExplorer;
   private eBookExplorer canvas;
   private eQuranSetupForm m_eQuranSetupForm;
   private eSplashScreen m_eSplashScreen;
   /**
    * Field initializers run before the constructor body, so the Display is ready when the
    * constructor passes it to the viewer.
    */
   private Display display = Display.getDisplay(this);
   private Form mainForm;

   Alert timeAlert;
   
    public eIslamExplorer() {
        // initialize the application's screens
    	QuranExplorer = new eQuranExplorer(this, display);
        // The canvas field refers to the same viewer object, not a second instance.
        canvas = QuranExplorer;
    	m_eQuranSetupForm = new eQuranSetupForm(this);
    	m_eSplashScreen = new eSplashScreen(this);
    	
    }

    public void startApp() {
 	   // show the welcome alert, then the main screen
    	   Alert a = new Alert("Assalam Wa Alaikum", "www.project-site.example\n" + 
    			   				"eIslamExplorer V3.0\n" +
    			   				"Released on \n" +
    			   				"7 Rabi Al-Akhar, 1431\n" +
    			   				"(23 March, 2010)\n" +
    			   				"Visit\n" +
    			   				"www.project-site.example\n" +
    			   				"and ensure you are using the letest version of this software.\n\n" +
    			   				"This software is FREE for distribution\n" +
    			   				"If you have any comment,\n" +
    			   				"feedback or suggestion\n" +
    			   				"please feel free to contact us at\n" +
    			   				"feedback@project-site.example", null, null);
    	    // With FOREVER, the alert stays up until the user dismisses it. The two-argument
    	    // setCurrent then shows the viewer.
    	    a.setTimeout(Alert.FOREVER);

 		    display.setCurrent(a, QuranExplorer);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    //Exit the MIDlet
    public void exitMIDlet() {
        // MIDP does not call destroyApp when a MIDlet ends itself with notifyDestroyed, so it is
        // called here first.
        destroyApp(true);
        notifyDestroyed();
    }

	public void Menus() {
	}

	public void Setup() {
		display.setCurrent(m_eQuranSetupForm);
	}

	public void DisplayQuran() {
		display.setCurrent(QuranExplorer);
	}

	/**
	 * The bookmarks action shows the form defined as eSplashScreen.
	 */
	public void BookMarks() {
		display.setCurrent(m_eSplashScreen);
	}
	

	/**
	 * Static nested form titled for bookmarks. It has one OK command that returns to the viewer.
	 */
	public static class eSplashScreen extends Form {
		private ChoiceGroup QuranLang;
	 	Command cOk;
		final eIslamExplorer explorer;
		 public eSplashScreen(eIslamExplorer eIslamExplorer){
			 super("Quran Book Marks....");
		    	explorer = eIslamExplorer;
		    	// MULTIPLE lets the user tick both entries at once.
		    	QuranLang = new ChoiceGroup("Display quran in ...", Choice.MULTIPLE);
		    	cOk = new Command("OK", Command.EXIT, 1);
		    	this.addCommand(cOk);

		    	QuranLang.append("Arabic.........", null);
		    	QuranLang.append("Translation.............", null);

		    	this.append(QuranLang);

		    	this.setCommandListener(new CommandListener() {
		    		public void commandAction(Command c, Displayable d) {
		    			// Commands are compared by identity, so the Command object must be kept in
		    			// a field.
		    			if (c == cOk) { 
		    				explorer.DisplayQuran();
		    			}			
		    		}
		    	});	
		    	
		    	this.setItemStateListener(new ItemStateListener(){
		    		public void itemStateChanged(Item item){
		    		
		    		}
		    	});
		 }
	}


	/**
	 * Setup form offering Arabic and Translation as independent check boxes.
	 */
	public static class eQuranSetupForm extends Form {
    	private ChoiceGroup QuranLang;
    	Command cOk;
    	Command cCancel;
    	final eIslamExplorer explorer;

    	public eQuranSetupForm(eIslamExplorer eIslamExplorer) {
    		super("Quran Setup....");

    		explorer = eIslamExplorer;

    		QuranLang = new ChoiceGroup("Display quran in ...", Choice.MULTIPLE);

    		cOk = new Command("OK", Command.EXIT, 1);
    		// Both commands use type EXIT with priority 1, so the device decides where each one
    		// appears.
    		cCancel = new Command("Cancel", Command.EXIT, 1);

    		this.addCommand(cOk);
    		this.addCommand(cCancel);

    		QuranLang.append("Arabic", null);
    		QuranLang.append("Translation", null);

    		this.append(QuranLang);

    		this.setCommandListener(new CommandListener() {

    			public void commandAction(Command c, Displayable d) {
    				// Both branches call DisplayQuran, so OK and Cancel each lead back to the
    				// viewer.
    				if (c == cOk) 
    				{ 
    					explorer.DisplayQuran();
    				}
    				if (c == cCancel) 
    				{ 
    					explorer.DisplayQuran();
    				}			
    			}
    		});	

    		this.setItemStateListener(new ItemStateListener(){
    			public void itemStateChanged(Item item){

    			}
    		});
    	}
	}
}
