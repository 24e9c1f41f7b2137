/*
 * Runs the expense MIDlet in the headless emulator and checks it end to end. The tests cover
 * adding, editing and deleting through its forms, the list's order and ticker, the summary, the
 * delete-all dialog, the error alerts, and the stored record. Commands are fired through the shown
 * screen's own listener, and results are read from the app's fields and from ExpData. One MIDlet
 * instance serves every test, and each test starts with no store.
 */
package com.pridara;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Tests run in name order, so ZzExitEndsTheMidlet, which ends the shared MIDlet, runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExpAppTest {

	static ExpApp app;

	@BeforeClass
	public static void StartApp() throws Exception {
		app = (ExpApp) Emulator.Start("com.pridara.ExpApp");
	}

	@Before
	public void EmptyStoreAndMainMenu() throws Exception {
		// Deleting throws when no store exists yet, which is expected, so the exception is
		// ignored.
		try {
			ExpData.deleteExpData();
		} catch (Exception e) {
		}
		// Each test then starts from the screen that startApp sets up.
		app.startApp();
	}

	void Fire(Command c) throws Exception {
		Emulator.Fire(Emulator.Current(), c);
	}

	void OpenMenu(int index) throws Exception {
		// Selecting an entry and firing List.SELECT_COMMAND is what the phone does when an item of
		// an implicit list is chosen.
		app.mainmenu.setSelectedIndex(index, true);
		Fire(List.SELECT_COMMAND);
	}

	// Adds an expense through the detail form and returns to the list
	void Add(String desc, String amount, Date date) throws Exception {
		Fire(app.addCommand);
		// In MIDP, setString does not notify the ItemStateListener, which only hears about user
		// changes, so each edit is passed to itemStateChanged by hand.
		app.exp_desc.setString(desc);
		app.itemStateChanged(app.exp_desc);
		app.exp_amount.setString(amount);
		app.itemStateChanged(app.exp_amount);
		if (date != null) {
			app.exp_date.setDate(date);
			app.itemStateChanged(app.exp_date);
		}
		Fire(app.saveCommand);
	}

	@Test
	public void AddEditAndDeleteAnExpense() throws Exception {
		OpenMenu(0);
		assertEquals(0, app.listmenu.size());
		Add("Taxi", "12.5", null);
		assertSame(app.listmenu, Emulator.Current());
		assertEquals(1, app.listmenu.size());
		// Amounts are listed with two decimals, so "12.5" shows as [12.50].
		assertTrue(app.listmenu.getString(0).endsWith(">  Taxi   [12.50]"));

		app.listmenu.setSelectedIndex(0, true);
		Fire(app.editCommand);
		assertEquals("Taxi", app.exp_desc.getString());
		assertEquals("12.50", app.exp_amount.getString());
		app.exp_desc.setString("Bus");
		app.itemStateChanged(app.exp_desc);
		Fire(app.saveCommand);
		assertEquals(1, app.listmenu.size());
		assertTrue(app.listmenu.getString(0).endsWith(">  Bus   [12.50]"));

		app.listmenu.setSelectedIndex(0, true);
		Fire(app.deleteCommand);
		assertEquals(0, app.listmenu.size());
		assertEquals(0, ExpData.LoadExpenses().length);
	}

	@Test
	public void ListShowsNewestFirstAndTheTotalInItsTicker() throws Exception {
		OpenMenu(0);
		// The older date is added first, yet the newer expense is listed on top. The ticker total
		// is 3.25 + 12.00 = 15.25.
		Add("Old", "3.25", new Date(1000000000000L));
		Add("New", "12", new Date(1200000000000L));
		assertTrue(app.listmenu.getString(0).endsWith(">  New   [12.00]"));
		assertTrue(app.listmenu.getString(1).endsWith(">  Old   [3.25]"));
		assertEquals("2 Total Tx worth 15.25", app.listmenu.getTicker().getString());
	}

	@Test
	public void SummaryByCategoryTypePayerAndGrandTotal() throws Exception {
		OpenMenu(0);
		Add("Lunch", "10.60", null);
		// The first expense keeps the form's defaults, which the expected summary shows as Misc,
		// Cash and Self. The second sets Car, type entry 1 (Card) and payer entry 1 (Other).
		Fire(app.addCommand);
		app.exp_category.setSelectedIndex(ExpData.CATEGORY_CAR, true);
		app.itemStateChanged(app.exp_category);
		app.exp_type.setSelectedIndex(1, true);
		app.itemStateChanged(app.exp_type);
		app.exp_payer.setSelectedIndex(1, true);
		app.itemStateChanged(app.exp_payer);
		app.exp_amount.setString("20.55");
		app.itemStateChanged(app.exp_amount);
		Fire(app.saveCommand);
		Fire(app.backCommand);
		OpenMenu(1);

		Form sum = app.summenu;
		assertSame(sum, Emulator.Current());
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < sum.size(); i++)
			if (sum.get(i) instanceof TextField)
				text.append(sum.get(i).getLabel()).append(' ').append(((TextField) sum.get(i)).getString()).append('\n');
		// Each expense is counted once in its category, type and payer group. The grand total is
		// 10.60 + 20.55 = 31.15 over 2 transactions.
		assertEquals("Meals Tx [0]   Amt [0.00]\nLodging Tx [0]   Amt [0.00]\nCar Tx [1]   Amt [20.55]\n"
				+ "Entertain Tx [0]   Amt [0.00]\nMisc Tx [1]   Amt [10.60]\nCash Tx [1]   Amt [10.60]\n"
				+ "Card Tx [1]   Amt [20.55]\nSelf Tx [1]   Amt [10.60]\nOther Tx [1]   Amt [20.55]\n"
				+ "Total Tx [2]   Amt [31.15]\n", text.toString());
	}

	@Test
	public void DeleteAllAsksAndCancelKeepsTheRecords() throws Exception {
		OpenMenu(0);
		Add("Hotel", "80", null);
		Fire(app.backCommand);

		// Delete all first asks in an Alert. Cancel must return to the main menu with the record
		// kept, and a second attempt with OK empties the store.
		Fire(app.deleteallCommand);
		assertEquals("Delete all records?", ((Alert) Emulator.Current()).getString());
		Fire(app.deletecanCommand);
		assertSame(app.mainmenu, Emulator.Current());
		assertEquals(1, ExpData.LoadExpenses().length);

		Fire(app.deleteallCommand);
		Fire(app.deleteokCommand);
		assertEquals("All Records Deleted", ((Alert) Emulator.Current()).getString());
		assertEquals(0, ExpData.LoadExpenses().length);
	}

	@Test
	public void DeleteAllSaysWhetherTheRecordsWent() throws Exception {
		// Nothing saved yet: there is no store to delete
		Fire(app.deleteallCommand);
		// With no store at all, the delete still reports success.
		Fire(app.deleteokCommand);
		assertEquals("All Records Deleted", ((Alert) Emulator.Current()).getString());

		OpenMenu(0);
		Add("Hotel", "80", null);
		// Holding the store open makes the app's delete fail, because RMS will not delete an open
		// store. The alert then says the records remain, and the app shows the main menu, where
		// the command is fired directly.
		RecordStore open = RecordStore.openRecordStore("ExpData", false);
		Emulator.Fire(app.mainmenu, app.deleteallCommand);
		Fire(app.deleteokCommand);
		assertEquals("Records Not Deleted", ((Alert) Emulator.Current()).getString());
		open.closeRecordStore();
		assertEquals(1, ExpData.LoadExpenses().length);
	}

	@Test
	public void SaveAndDeleteThatFailSaySoAndCloseTheStore() throws Exception {
		OpenMenu(0);
		Add("Taxi", "12.5", null);
		app.listmenu.setSelectedIndex(0, true);
		Fire(app.editCommand);
		// The store is deleted under the open edit form, so saving fails with an alert. The store
		// is deleted again afterwards so the next step starts without it.
		ExpData.deleteExpData();
		Fire(app.saveCommand);
		assertEquals("Expense Not Saved", ((Alert) Emulator.Current()).getString());
		ExpData.deleteExpData();

		// An Alert is showing now, so back is fired on the detail form directly.
		Emulator.Fire(app.detailmenu, app.backCommand);
		Add("Bus", "3", null);
		ExpData.deleteExpData();
		app.listmenu.setSelectedIndex(0, true);
		Fire(app.deleteCommand);
		assertEquals("Expense Not Deleted", ((Alert) Emulator.Current()).getString());
		ExpData.deleteExpData();
	}

	@Test
	public void AmountOfCentsOnlyIsTaken() throws Exception {
		OpenMenu(0);
		// An amount with no whole part is taken as 0 dollars and 75 cents.
		Add("Gum", ".75", null);
		assertSame(app.listmenu, Emulator.Current());
		assertTrue(app.listmenu.getString(0).endsWith(">  Gum   [0.75]"));
	}

	@Test
	public void AmountThatIsNoNumberShowsAnError() throws Exception {
		OpenMenu(0);
		Fire(app.addCommand);
		// A lone minus sign is no number: an alert reports it and the field is reset to "0.0".
		app.exp_amount.setString("-");
		app.itemStateChanged(app.exp_amount);
		Alert alert = (Alert) Emulator.Current();
		assertEquals("Number Format Error", alert.getString());
		assertEquals("0.0", app.exp_amount.getString());
	}

	@Test
	public void SavedExpenseLoadsBackWithAllItsFields() throws Exception {
		ExpData.setExpDataRecordListener(null);
		ExpData exp = new ExpData();
		assertEquals("Misc", exp.getCategory());
		exp.setDate(new Date(1234567890000L));
		exp.setDescription("Dinner");
		// 42 dollars and 7 cents read back as "42.07". With this as the only record, the totals
		// are 42 and 7.
		exp.setDollars(42);
		exp.setCents(7);
		exp.setCategoryID(ExpData.CATEGORY_ENTER);
		exp.setPayer("Other");
		exp.setNotes("with the team");
		exp.setType("Card");
		exp.save();

		ExpData[] loaded = ExpData.LoadExpenses();
		assertEquals(1, loaded.length);
		ExpData back = loaded[0];
		assertEquals(exp.getExpenseId(), back.getExpenseId());
		assertEquals(1234567890000L, back.getDate().getTime());
		assertEquals("Dinner", back.getDescription());
		assertEquals("42.07", back.getAmount());
		assertEquals("Entertain", back.getCategory());
		assertEquals("Other", back.getPayer());
		assertEquals("with the team", back.getNotes());
		assertEquals("Card", back.getType());
		assertEquals(42, ExpData.getTotalDollars());
		assertEquals(7, ExpData.getTotalCents());
	}

	@Test
	public void ExpenseLongerThan150BytesLoadsBack() throws Exception {
		OpenMenu(0);
		// Long non-Latin text, together with the notes below, makes a large record. The list shows
		// only the first part of the description.
		Add("Ужин с командой в Москве", "42.50", null);
		app.listmenu.setSelectedIndex(0, true);
		Fire(app.editCommand);
		app.exp_notes.setString("Ресторан у вокзала, платил Иван, чек лежит в папке");
		app.itemStateChanged(app.exp_notes);
		Fire(app.saveCommand);
		assertSame(app.listmenu, Emulator.Current());
		assertTrue(app.listmenu.getString(0).endsWith(">  Ужин с командой   [42.50]"));
		assertEquals("Ресторан у вокзала, платил Иван, чек лежит в папке", ExpData.LoadExpenses()[0].getNotes());
	}

	static byte[] Record(long date) throws Exception {
		// Builds a record holding only a date as a long, which is enough for the comparator to
		// order by.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		new DataOutputStream(stream).writeLong(date);
		return stream.toByteArray();
	}

	@Test
	public void ComparatorPutsNewerDatesFirst() throws Exception {
		ExpenseComparator c = new ExpenseComparator();
		// The later date precedes the earlier one, so 2000 comes before 1000 and expenses list
		// newest first.
		assertEquals(RecordComparator.PRECEDES, c.compare(Record(2000), Record(1000)));
		assertEquals(RecordComparator.FOLLOWS, c.compare(Record(1000), Record(2000)));
		assertEquals(RecordComparator.EQUIVALENT, c.compare(Record(1000), Record(1000)));
	}

	@Test
	public void ZzExitEndsTheMidlet() throws Exception {
		// After exit, the emulator no longer reports this MIDlet as the current one.
		Fire(app.exitCommand);
		assertNotSame(app, org.microemu.MIDletBridge.getCurrentMIDlet());
	}
}
