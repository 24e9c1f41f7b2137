package com.pridara;

import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * One instance handles commands, field edits and record-store events for every screen. currentmenu
 * records which screen is showing, because Back and Select depend on it.
 */
public class ExpApp
    extends MIDlet
    implements CommandListener, RecordListener, ItemStateListener {

  Display display = null;

  private ExpData[] expenseItems;
  private ExpData exp_current;

  Alert alert = null;

  //
  // SUMMARY SECTION SPECIFIC VARIABLES
  //
  String[] sum_item = {
      "Meals", "Lodging", "Car", "Entertain", "Misc", "Cash", "Card", "Self",
      "Other"};
  /**
   * These arrays run parallel to sum_item. Slots 0-4 are category IDs in ExpData.Categories order,
   * 5 and 6 are Cash and Card, and 7 and 8 are Self and Other. Cents are summed raw and carried
   * into dollars only when displayed.
   */
  int[] sum_trans = {
      0, 0, 0, 0, 0, 0, 0, 0, 0};
  int[] sum_dollars = {
      0, 0, 0, 0, 0, 0, 0, 0, 0};
  int[] sum_cents = {
      0, 0, 0, 0, 0, 0, 0, 0, 0};

  //
  // MAIN LISTMENU
  //
  List mainmenu = null;

  //
  // MAIN EXPENSE LISTING
  //
  List listmenu = null;

  //
  // MAIN SUMMARY MENU
  //
  Form summenu = null;

  Form detailmenu = null;

  ChoiceGroup exp_category = null;
  ChoiceGroup exp_type = null;
  TextField exp_desc = null;
  TextField exp_amount = null;
  ChoiceGroup exp_payer = null;
  TextField exp_notes = null;
  DateField exp_date = null;

  StringItem label_desc = null;
  StringItem label_category = null;
  StringItem label_type = null;
  StringItem label_amount = null;
  StringItem label_date = null;
  StringItem label_payer = null;
  StringItem label_notes = null;

  Command exitCommand = null;
  Command deleteallCommand = null;
  Command editCommand = null;
  Command backCommand = null;
  Command addCommand = null;
  Command deleteCommand = null;
  Command saveCommand = null;
  Command deleteokCommand = null;
  Command deletecanCommand = null;

  Ticker mainticker = null;
  Ticker listticker = null;

  String currentmenu = null;

  //
  // attributes required to keep track of rms data
  //
  private int itemCount = 0;

  /**
   * This is the remembered list row. showList turns 0 into 3 before restoring it.
   */
  int selected_index = 3;

  public void startApp() {

    // This must run before any store is opened, because ExpData attaches the listener on each
    // open.
    ExpData.setExpDataRecordListener(this);
    this.showMain();
  }

  public void pauseApp() {}

  public void destroyApp(boolean unconditional) {}

  private void showMain() {

    display = Display.getDisplay(this);

    //
    // MAIN MENU
    //

    mainmenu = new List("EXPENSE TRACKER", List.IMPLICIT);
    // The main menu is matched by row label in commandAction, so renaming "Transactions" changes
    // the routing.
    mainmenu.append("Transactions", null);
    mainmenu.append("Summary", null);

    //
    // NO BACK COMMAND ON THE MAIN MENU
    // EDIT WILL ALSO BE THE DEFAULT COMMAND
    //
    exitCommand = new Command("Exit", Command.EXIT, 1);
    mainmenu.addCommand(exitCommand);

    //
    // EDIT
    //
    editCommand = new Command("Edit", Command.OK, 2);
    mainmenu.addCommand(editCommand);

    //
    // DELETE ALL ENTRIES COMMAND
    //
    deleteallCommand = new Command("DeleteAll", Command.SCREEN, 6);
    mainmenu.addCommand(deleteallCommand);

    mainmenu.setCommandListener(this);
    // With a select command set, choosing a row fires editCommand, and commandAction treats it the
    // same as List.SELECT_COMMAND.
    mainmenu.setSelectCommand(editCommand);

    //
    // rolling ticker
    //
    mainticker = new Ticker("Welcome to Expense Tracker by Dana Whitfield");
    mainmenu.setTicker(mainticker);

    currentmenu = "mainmenu";
    display.setCurrent(mainmenu);
  }

  private void showList() {

    display = Display.getDisplay(this);

    listmenu = new List("Transactions", List.IMPLICIT);

    //
    //   GET INITIAL LIST OF EXPENSES
    //

    itemCount = loadExpenses();
    this.rebuildList();

    //
    // ADD, BACK and EXIT commands are always present
    //

    addCommand = new Command("Add", Command.SCREEN, 1);
    listmenu.addCommand(addCommand);

    backCommand = new Command("Back", Command.BACK, 4);
    listmenu.addCommand(backCommand);

    exitCommand = new Command("Exit", Command.EXIT, 5);
    listmenu.addCommand(exitCommand);

    //
    // DELETE, EDIT COMMANDS MAY OR MAY NOT BE PRESENT
    //

    if (itemCount > 0) {
      deleteCommand = new Command("Delete", Command.SCREEN, 6);
      listmenu.addCommand(deleteCommand);
      editCommand = new Command("Edit", Command.ITEM, 2);
      listmenu.addCommand(editCommand);
      listmenu.setSelectCommand(editCommand);
    }

    listmenu.setCommandListener(this);

    String tx = Integer.toString(ExpData.getTotalTx());
    String s = null;
    // LoadExpenses keeps the total cents in 0-99, so only values below 10 need a pad. For example,
    // 12 and 5 show as "12.05".
    if (ExpData.getTotalCents() < 10) {
      s = Integer.toString(ExpData.getTotalDollars()) + ".0" +
          Integer.toString(ExpData.getTotalCents());
    }
    else {
      s = Integer.toString(ExpData.getTotalDollars()) + "." +
          Integer.toString(ExpData.getTotalCents());
    }

    if (this.selected_index == 0) {
      this.selected_index = 3;
    }
    // After deletions the remembered row may be past the end. The exception is swallowed and the
    // default selection stays.
    try {
      listmenu.setSelectedIndex(this.selected_index, true);
    }
    catch (IndexOutOfBoundsException e) {
    }
    listticker = new Ticker(tx + " Total Tx worth " + s);
    listmenu.setTicker(listticker);

    currentmenu = "listmenu";

    display.setCurrent(listmenu);
  }

  /**
   * Callers pass a non-null expense, since its amount length is read below. Field edits are
   * written into exp_current, so the caller sets exp_current to this same object.
   */
  public void showDetail(ExpData exp_in) {

    display = Display.getDisplay(this);

    detailmenu = new Form("Expense Details");

    //
    // DISPLAY ALL FIELDS E.G. CATEGORY AS RADIO BUTTONS OR
    // CHOICEGROUP, ETC.
    //

    //
    // DESC
    //
    exp_desc = new TextField("Desc.", "", 30, TextField.ANY);
    detailmenu.append(exp_desc);

    //
    // DATE
    //
    exp_date = new DateField("Date", DateField.DATE);
    // Today's date is only a starting value. The expense's own date replaces it below.
    exp_date.setDate(new Date());
    detailmenu.append(exp_date);

    //
    // CATEGORY
    //
    exp_category = new ChoiceGroup("Cat.", Choice.EXCLUSIVE, ExpData.Categories, null);
    detailmenu.append(exp_category);

    //
    // TYPE
    //
    String Types[] = {
        "Cash", "Card"};
    // These indices follow the order of Types and match the strings itemStateChanged stores. The
    // same holds for the payer indices below.
    int TYPE_CASH = 0;
    int TYPE_CARD = 1;

    exp_type = new ChoiceGroup("Type", Choice.EXCLUSIVE, Types, null);
    detailmenu.append(exp_type);

    //
    // AMOUNT
    //
    exp_amount = new TextField("Amt", "", 8, TextField.DECIMAL);
    detailmenu.append(exp_amount);

    //
    // PAYER
    //
    String Payers[] = {
        "Self", "Other"};
    int PAYER_SELF = 0;
    int PAYER_OTHER = 1;

    exp_payer = new ChoiceGroup("Payer", Choice.EXCLUSIVE, Payers, null);
    detailmenu.append(exp_payer);

    //
    // NOTES
    //
    exp_notes = new TextField("Notes", "", 50, TextField.ANY);
    detailmenu.append(exp_notes);

    int len = exp_in.getAmount().length();
    // A stored amount longer than 8 characters, such as "123456.78", would not fit the field, so
    // the limit is raised to the stored length before setString.
    if (len > 8) {
      exp_amount.setMaxSize(len);
    }

    //
    // FILL IN WITH EXISTING DATA IN PAGE
    //

    if (exp_in != null) {

      exp_date.setDate(exp_in.getDate());
      exp_desc.setString(exp_in.getDescription());
      exp_amount.setString(exp_in.getAmount());
      exp_notes.setString(exp_in.getNotes());

      // Category IDs 0-4 line up with the ChoiceGroup entries built from ExpData.Categories.
      exp_category.setSelectedIndex(exp_in.getCategoryID(), true);

      // Any type other than "Cash" shows as Card. Any payer other than "Self" shows as Other.
      if (exp_in.getType().equals("Cash")) {
        exp_type.setSelectedIndex(TYPE_CASH, true);
      }
      else {
        exp_type.setSelectedIndex(TYPE_CARD, true);
      }

      if (exp_in.getPayer().equals("Self")) {
        exp_payer.setSelectedIndex(PAYER_SELF, true);
      }
      else {
        exp_payer.setSelectedIndex(PAYER_OTHER, true);
      }

    }

    //
    // SAVE, BACK COMMANDS ARE REQUIRED TO GET DATA IN AND
    // OUT OF THE DATA STORAGE
    //

    backCommand = new Command("Cancel", Command.BACK, 1);
    detailmenu.addCommand(backCommand);

    saveCommand = new Command("Save", Command.SCREEN, 1);
    detailmenu.addCommand(saveCommand);

    //
    // set this as the listener to handle button clicks and changes
    // to the fields of the form. events will be consumed by
    // public void itemStateChanged(Item item) and
    // public void commandAction(Command cm, Displayable ds)
    // methods of this class
    //

    detailmenu.setCommandListener(this);
    detailmenu.setItemStateListener(this);

    currentmenu = "detailmenu";

    display.setCurrent(detailmenu);
  }

  /*
   * iterate over list of expenses and construct summary data
   * this is called from   showSummary()
   */
  public void loadSummary() {

    //
    // initialise summary arrays in case user returns to menu
    //
    for (int i = 0; i < this.sum_item.length; i++) {
      System.out.println("i =" + i);
      this.sum_trans[i] = 0;
      this.sum_dollars[i] = 0;
      this.sum_cents[i] = 0;
    }

    // This reload also refreshes the ExpData totals that displaySummary uses for the grand total.
    itemCount = loadExpenses();

    for (int i = 0; i < itemCount; i++) {
      if (expenseItems[i] != null) {
        ExpData exp = expenseItems[i];

        //
        // accumulate all values in the respective array element
        //

        // category
        this.sum_trans[exp.getCategoryID()] += 1;
        this.sum_dollars[exp.getCategoryID()] += exp.getDollars();
        this.sum_cents[exp.getCategoryID()] += exp.getCents();

        // type
        if (exp.getType().equals("Cash")) {
          this.sum_trans[5] += 1;
          this.sum_dollars[5] += exp.getDollars();
          this.sum_cents[5] += exp.getCents();
        }
        else {
          this.sum_trans[6] += 1;
          this.sum_dollars[6] += exp.getDollars();
          this.sum_cents[6] += exp.getCents();
        }

        // payer
        if (exp.getPayer().equals("Self")) {
          this.sum_trans[7] += 1;
          this.sum_dollars[7] += exp.getDollars();
          this.sum_cents[7] += exp.getCents();
        }
        else {
          this.sum_trans[8] += 1;
          this.sum_dollars[8] += exp.getDollars();
          this.sum_cents[8] += exp.getCents();
        }
      }
    }
  }

  /*
   * iterate over array of summary model and paint them on
   * textfields in a form
   */
  public void displaySummary() {

    int dl = 0;
    int cen = 0;
    String amt = null;
    String s = null;

    for (int i = 0; i < this.sum_item.length; i++) {

      // A fresh StringItem is made each pass, but it is appended only at slots 0, 5 and 7, where a
      // section starts.
      StringItem si = new StringItem(null, null);

      // section headers

      if (i == 0) {
        si.setText("***  BY CATEGORY  ***");
        summenu.append(si);
      }

      if (i == 5) {
        si.setText("***  BY TYPE  ***");
        summenu.append(si);
      }

      if (i == 7) {
        si.setText("***  BY PAYER  ***");
        summenu.append(si);
      }

      // convert dollars and cents to 9.99 fmt

      dl = this.sum_dollars[i];
      cen = this.sum_cents[i];

      // Cents are carried into dollars here. For example, 3 dollars and 250 cents gives 5 and 50,
      // shown as "5.50".
      dl += (cen / 100);
      cen = (cen % 100);

      if (cen < 10) {
        amt = Integer.toString(dl) + ".0" + Integer.toString(cen);
      }
      else {
        amt = Integer.toString(dl) + "." + Integer.toString(cen);
      }

      s = "Tx [" + Integer.toString(sum_trans[i]) + "]   " + "Amt [" + amt +
          "]";

      // create textfield and put in column

      TextField txfld = new TextField("", "", 100, TextField.UNEDITABLE);
      txfld.setString(s);
      txfld.setLabel(this.sum_item[i]);
      summenu.append(txfld);
    }

    StringItem si = new StringItem(null, null);
    si.setText("***  GRAND TOTAL  ***");
    summenu.append(si);

    dl = ExpData.getTotalDollars();
    cen = ExpData.getTotalCents();
    // The totals are already normalised by LoadExpenses, so this carry leaves them unchanged.
    dl += (cen / 100);
    cen = (cen % 100);

    if (cen < 10) {
      amt = Integer.toString(dl) + ".0" + Integer.toString(cen);
    }
    else {
      amt = Integer.toString(dl) + "." + Integer.toString(cen);
    }

    s = "Tx [" + Integer.toString(ExpData.getTotalTx()) + "]   " + "Amt [" +
        amt +
        "]";

    TextField txfld = new TextField("", "", 100, TextField.UNEDITABLE);
    txfld.setString(s);
    txfld.setLabel("Total");
    summenu.append(txfld);
  }

  public void showSummary() {
    this.loadSummary();

    //
    // DISPLAY ALL SUMMARY VALUES BY CATEGORY, TYPE AND PAYER
    // AS TEXTFIELDS
    //

    this.summenu = new Form("Summary");
    this.displaySummary();

    // currentmenu is "summenu", so Back from here goes to the main menu.
    backCommand = new Command("Back", Command.BACK, 1);
    this.summenu.addCommand(backCommand);

    this.summenu.setCommandListener(this);

    currentmenu = "summenu";

    display.setCurrent(summenu);

  }

  /*****************************************************************************
   * ITEMSTATE LISTENER METHODS  --------------------------------------------
   ****************************************************************************/
  public void itemStateChanged(Item item) {

    //
    // we rely on the commandaction to call the method
    // to display list of expenses, detail method and so on
    // so here we only take action on detecting a change in a field
    //
    // every change is copied into the current expense,
    // which is only written to the store when user hits save
    //
    // EDIT->DETAIL->BACK   =>   changes not saved, list displayed
    // EDIT->DETAIL->SAVE   =>   current data saved and then
    //                           list displayed
    //

    if (item == exp_category) {
      exp_current.setCategoryID(exp_category.getSelectedIndex());
    }

    else if (item == exp_type) {
      if (exp_type.getSelectedIndex() == 0) {
        exp_current.setType("Cash");
      }
      else {
        exp_current.setType("Card");
      }
    }

    else if (item == exp_desc) {
      exp_current.setDescription(exp_desc.getString());
    }

    else if (item == exp_amount) {

      // Examples: "12.5" gives 12 and 50, "12.345" gives 12 and 34, ".7" gives 0 and 70, "12."
      // gives 12 and 0. On a bad number the field is reset, but MIDP does not call
      // itemStateChanged for changes made by code, so exp_current keeps its previous dollars.
      int i = -1;
      String t = exp_amount.getString();
      if (t.equals("") || t == null) {
        exp_current.setDollars(0);
        exp_current.setCents(0);
      }
      else {
        i = t.indexOf(".");

        if (i != -1) {
          try {
            exp_current.setDollars(i == 0 ? 0 : Integer.parseInt(t.substring(0, i)));
          }
          catch (NumberFormatException e1) {
            alert = new Alert("Error", "Number Format Error", null,
                              AlertType.ERROR);
            display.setCurrent(alert, detailmenu);
            exp_amount.setString("0.0");
          }

          if (t.length() > (i + 1)) {
            String x = t.substring(i + 1);
            if (x.length() > 2) {
              x = x.substring(0, 2);
            }
            if (x.length() == 1) {
              x = x + "0";
            }
            exp_current.setCents(Integer.parseInt(x));
          }
          else {

            // nothing was sent after the .
            exp_current.setCents(0);

          }

        }
        else {

          // there was no decimal for cents
          try {
            exp_current.setDollars(Integer.parseInt(t));
          }
          catch (NumberFormatException e1) {
            alert = new Alert("Error", "Number Format Error", null,
                              AlertType.ERROR);
            display.setCurrent(alert, detailmenu);
            exp_amount.setString("0.0");
          }
          exp_current.setCents(0);
          // A whole number that fills the field gets ".00" appended and the limit raised by 3. For
          // example, "12345678" becomes "12345678.00" with a limit of 11.
          if (t.length() == exp_amount.getMaxSize()) {
            exp_amount.setMaxSize(exp_amount.getMaxSize() + 3);
            t = t + ".00";
            exp_amount.setString(t);
          }
        }
      }
    }

    else if (item == exp_date) {
      exp_current.setDate(exp_date.getDate());
    }

    else if (item == exp_payer) {
      if (exp_payer.getSelectedIndex() == 0) {
        exp_current.setPayer("Self");
      }
      else {
        exp_current.setPayer("Other");
      }
    }

    else if (item == exp_notes) {
      exp_current.setNotes(exp_notes.getString());
    }
  }

  /*****************************************************************************
   * COMMAND LISTENER METHOD  -----------------------------------------------
   ****************************************************************************/
  public void commandAction(Command cm, Displayable ds) {

    int listidx = 0;

    // currentmenu is only ever assigned string literals, so == matches here the same way equals
    // does.
    if (currentmenu == "listmenu") {
      // The row is saved before any command rebuilds the list, so showList can restore it.
      selected_index = this.listmenu.getSelectedIndex();
    }

    // Commands are compared by identity with the instances most recently stored in these fields.
    if (cm == this.exitCommand) {
      destroyApp(false);
      notifyDestroyed();
    }

    else if (cm == this.deleteallCommand) {

      confirmDeleteAll();
    }

    else if (cm == this.deleteokCommand) {

      this.deleteAll();
    }

    else if (cm == this.deletecanCommand) {
      showMain();
    }

    else if (cm == this.backCommand) {
      // get back to the main menu - there are
      // 3 screens from originating from main menu
      // from list menu - drill down to details
      // from detail - go back to list menu
      // from summary - go back to main menu
      // so we use currentmenu to keep track of where we are
      if (currentmenu.equals("detailmenu")) {
        showList();
      }
      else {
        showMain();
      }
    }
    else if (cm == this.addCommand) {

      // A new ExpData has ID 0, so save adds a record instead of overwriting one.
      exp_current = new ExpData();
      this.showDetail(exp_current);
    }

    else if (cm == this.saveCommand) {

      try {
        // Saving fires recordAdded or recordChanged, which refills the current list. showList then
        // builds a fresh one.
        exp_current.save();
        this.showList();
      }
      catch (RecordStoreException e) {
        System.out.println(e.toString());
        alert = new Alert("Error", "Expense Not Saved", null, AlertType.ERROR);
        display.setCurrent(alert, detailmenu);
      }
    }

    else if (cm == this.deleteCommand) {
      // Row index equals array index, because rebuildList appends entries in array order and
      // LoadExpenses fills every slot.
      listidx = listmenu.getSelectedIndex();
      exp_current = this.expenseItems[listidx];
      try {
        exp_current.delete();
        this.showList();
      }
      catch (RecordStoreException e) {
        System.out.println(e.toString());
        alert = new Alert("Error", "Expense Not Deleted", null, AlertType.ERROR);
        display.setCurrent(alert, listmenu);
      }
    }

    else if ( (cm == List.SELECT_COMMAND) || (cm == this.editCommand)) {

      // Any main-menu row other than "Transactions" opens the summary.
      if (currentmenu.equals("mainmenu")) {
        int idx = mainmenu.getSelectedIndex();
        if (mainmenu.getString(idx).equals("Transactions")) {
          showList();
        }
        else {
          showSummary();
        }

      }
      else if (currentmenu == "listmenu") {
        listidx = listmenu.getSelectedIndex();
        exp_current = this.expenseItems[listidx];
        showDetail(exp_current);
      }
    }
  }

  public void confirmDeleteAll() {

    //
    // CONFIRM USER REALLY WANTS TO DO THIS
    //
    alert = new Alert("Warning", "Delete all records?", null, AlertType.WARNING);
    // Both alert commands come back to commandAction through the listener set below.
    deleteokCommand = new Command("Confirm", Command.OK, 1);
    deletecanCommand = new Command("Cancel", Command.BACK, 2);
    alert.addCommand(deleteokCommand);
    alert.addCommand(deletecanCommand);
    alert.setCommandListener(this);
    display.setCurrent(alert);
  }

  public void deleteAll() {
    //
    // WIPE OUT ALL RECORDS IN RMS
    //
    try {
      // Deleting a record store fails while it is open. Each ExpData operation closes the store
      // before returning. A store that was never created counts as already deleted.
      ExpData.deleteExpData();
    }
    catch (RecordStoreNotFoundException e) {
      // nothing was ever saved
    }
    catch (RecordStoreException e) {
      System.out.println(e.toString());
      alert = new Alert("Error", "Records Not Deleted", null, AlertType.ERROR);
      display.setCurrent(alert, mainmenu);
      return;
    }
    alert = new Alert("Info", "All Records Deleted", null, AlertType.INFO);
    display.setCurrent(alert, mainmenu);
  }

  /*****************************************************************************
   * RECORD LISTENER METHODS  --------------------------------------------
   ****************************************************************************/

  /*
   * recordAdded
   * recordChanged
   * recordDeleted
   * methods reset current expense list
   * called after rms has made the change in store
   */
  public void recordAdded(RecordStore store, int i) {
    this.clearList();
    itemCount = this.loadExpenses();
    this.rebuildList();
  }

  public void recordChanged(RecordStore store, int i) {
    this.clearList();
    itemCount = this.loadExpenses();
    this.rebuildList();
  }

  public void recordDeleted(RecordStore store, int i) {
    this.clearList();
    itemCount = this.loadExpenses();
    this.rebuildList();
  }

  /*
   * load expenses from data store
   * if load fails, destroy the app with "forever" signature
   * called by
   * showList(), loadSummary()
   * recordAdded(), recordChanged(), recordDeleted()
   */
  private int loadExpenses() {

    try {
      expenseItems = ExpData.LoadExpenses();
      return expenseItems.length;
    }
    catch (RecordStoreException re) {
      System.out.println("LoadExpenses threw: " + re.toString());
      destroyApp(true);
      notifyDestroyed();
    }
    return 0;
  }

  /*
   * rebuild list , appends the loaded expenses to the list
   */
  private void rebuildList() {

    String s = null;
    String id = "";
    String des = "";
    String amt = "";

    // Rows follow array order. Descriptions are cut to 15 characters, so "Dinner with clients"
    // becomes "Dinner with cli" and the row reads "7>  Dinner with cli   [12.05]".
    for (int i = 0; i < itemCount; i++) {
      if (expenseItems[i] != null) {

        ExpData exp = expenseItems[i];
        id = Integer.toString(exp.getExpenseId());
        des = exp.getDescription();
        if (des.length() > 15) {
          des = des.substring(0, 15);
        }
        amt = exp.getAmount();
        s = id + ">  " + des + "   " + "[" + amt + "]";

        listmenu.append(s, null);
      }
    }
  }

  /*
   * clears the list in UI
   * primarily called prior to refreshing data for changes or creating
   * a completely fresh list in memory
   * called by recordAdded, recordChanged and recordDeleted() handlers
   */
  private void clearList() {
    listmenu.deleteAll();
  }

}
