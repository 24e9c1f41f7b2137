/*
 * Runs the app: the constructor builds the reader canvas and two forms once, and startApp shows a
 * welcome alert that leads into the reader. Setup, DisplayQuran and BookMarks switch the one
 * shared Display among these prebuilt screens. Each nested form offers two independent checkboxes
 * and hands command and item events to separate listener objects. exitMIDlet ends the app.
 */
package com.pridara;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public class eQuranExplorerAr extends MIDlet
{

    // Display object
    private Display display = Display.getDisplay(this);
    // Canvas for talking book engine
    private eBookExplorer canvas;
    // Creating an object of eQuranExplorer class
    private eQuranExplorer QuranExplorer;
    // Main Form
    private Form mainForm;
    // Creating object for Setup form
    private eQuranSetupForm m_eQuranSetupForm;
    // Bookmarks form
    private eSplashScreen m_eSplashScreen;
    // Object of alert
    Alert timeAlert;

    public eQuranExplorerAr()
    {

        // Creating an object of eQuranExplorer class
        QuranExplorer = new eQuranExplorer(this, display);
        // Same object as QuranExplorer, held through its eBookExplorer type.
        canvas = QuranExplorer;
        // Creating object for Setup form
        m_eQuranSetupForm = new eQuranSetupForm(this);

        m_eSplashScreen = new eSplashScreen(this);
    }

    public void startApp()
    {
        Alert alert = new Alert("Assalam Wa Alaikum", "www.scripture-app.example\neQuranExplorerAr V2.0\nReleased on " +
                "\n7 Rabi Al-Akhar, 1431\n(23 March, 2010)\nVisit\nwww.scripture-app.example" +
                "\nand ensure you are using the letest version of this software.\n" +
                "\nThis software is FREE for distribution" +
                "\nIf you have any comment,\nfeedback or suggestion\nplease feel free to contact us at" +
                "\nfeedback@scripture-app.example", null, null);
        // FOREVER keeps the alert up until the user dismisses it, rather than for a timeout.
        alert.setTimeout(Alert.FOREVER);

        // This two-argument form shows the alert and, once it is dismissed, moves to the reader
        // canvas.
        display.setCurrent(alert, QuranExplorer);


    }

    public void pauseApp()
    {
       

    }

    public void destroyApp(boolean unconditional)
    {
       

    }

    /**
     * Exit method
     */
    public void exitMIDlet()
    {
        // notifyDestroyed does not call destroyApp itself, so cleanup has to run first.
        destroyApp(true);
        notifyDestroyed();
    }

    public void Menus()
    {
    }

    public void Setup()
    {
        display.setCurrent(m_eQuranSetupForm);
    }

    public void DisplayQuran()
    {
        display.setCurrent(QuranExplorer);
    }

    public void BookMarks()
    {
        // The form shown here is the bookmarks screen, despite its class name.
        display.setCurrent(m_eSplashScreen);
    }

    public static class eSplashScreen extends Form
    {

        private ChoiceGroup QuranLang;
        final eQuranExplorerAr midlet;
        Command cOk;

        public eSplashScreen(eQuranExplorerAr m)
        {
            super("Quran Book Marks....");
            midlet = m;
            // MULTIPLE lets both options be ticked or cleared independently.
            QuranLang = new ChoiceGroup("Display quran in ...", Choice.MULTIPLE);
            // Creating a commands
            cOk = new Command("OK", Command.EXIT, 1);
            // Adding commands
            addCommand(cOk);

            QuranLang.append("Arabic.........", null);
            QuranLang.append("Translation.............", null);

            append(QuranLang);

            // The command listener gets both the form and the midlet, while the item listener gets
            // only the form.
            setCommandListener(new EQuranExplorerArESplashScreenClosure(this, m));

            setItemStateListener(new EQuranExplorerArESplashScreenClosure2(this));
        }
    }

    // Quran setup form

    public static class eQuranSetupForm extends Form
    {

        private ChoiceGroup QuranLang;
        final eQuranExplorerAr midlet;
        Command cOk, cCancel;

        public eQuranSetupForm(eQuranExplorerAr m)
        {
            super("Quran Setup....");
            midlet = m;
            QuranLang = new ChoiceGroup("Display quran in ...", Choice.MULTIPLE);
            // Creating a commands
            cOk = new Command("OK", Command.EXIT, 1);
            // Both commands are EXIT type with equal priority, so the listener can tell them apart
            // only by which Command object it receives.
            cCancel = new Command("Cancel", Command.EXIT, 1);
            // Adding commands
            addCommand(cOk);
            addCommand(cCancel);

            QuranLang.append("Arabic", null);
            QuranLang.append("Translation", null);

            append(QuranLang);

            setCommandListener(new EQuranExplorerArEQuranSetupFormClosure(this, m));

            setItemStateListener(new EQuranExplorerArEQuranSetupFormClosure2(this));
        }
    }
}
