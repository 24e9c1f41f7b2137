/*
 * Holds one expense (date, description, dollars and cents, category, payer, notes, payment type)
 * and stores it in the MIDP record store named by RS_NAME. save writes the fields in a fixed order
 * into one record, adding a new record when the id is 0 and overwriting it otherwise. LoadExpenses
 * reads every record back in that same order, sorted newest first by ExpenseComparator, and
 * rebuilds the static running totals. A listener given to setExpDataRecordListener is attached
 * each time the store is opened, so it sees adds, updates and deletes made through this class.
 */
package com.pridara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Encapsulates access to expense data records
 */
public class ExpData {
	
	/** Expense Data **/
	private Date ExpenseDate;
	private String ExpenseDescription;
	private int ExpenseDollars;
	private int ExpenseCents;
	private int ExpenseId;
	private String ExpenseCategory;
	private int ExpenseCategoryID;
	private String ExpensePayer;
	private String ExpenseNotes;
	private String ExpenseType;
	
	/**
	 * Each name's index equals its CATEGORY_* constant, and setCategoryID looks the name up by
	 * that index.
	 */
	public static final String[] Categories = { "Meals", "Lodging", "Car", 
		"Entertain", "Misc" };
	public static final int CATEGORY_MEALS = 0;
	public static final int CATEGORY_LODGING = 1;
	public static final int CATEGORY_CAR = 2;
	public static final int CATEGORY_ENTER = 3;
	public static final int CATEGORY_MISC = 4;
	
	private static final String RS_NAME = "ExpData";
	/**
	 * Shared by all instances and attached to the store on every open, not just once.
	 */
	private static RecordListener ExpenseListener;
	
	/**
	 * Running total of expenses which can be accessed later after the
	 * LoadExpenses method has been run.
	 */
	private static int total_tx = 0;
	/**
	 * Together with total_tx these hold values only after LoadExpenses, which resets and refills
	 * them.
	 */
	private static int total_dollars = 0;
	private static int total_cents = 0;
	
	/**
	 * ID is a record store record id; a nonzero ID makes save overwrite that record instead of
	 * adding a new one.
	 */
	public ExpData(int ID) {
		newExpense();
		this.ExpenseId = ID;
	}
	
	public ExpData() {
		newExpense();
	}
	
	/**
	 * Defaults for a fresh expense; the id is left at 0, meaning not yet stored.
	 */
	private void newExpense() {
		this.ExpenseDate = new Date();
		this.ExpenseDescription = "";
		this.ExpenseDollars = 0;
		this.ExpenseCents = 0;
		this.setCategoryID(ExpData.CATEGORY_MISC);
		this.ExpensePayer = "Self";
		this.ExpenseNotes = "";
		this.ExpenseType = "Cash";
	}
	
	public static int getTotalTx() {
		return total_tx;
	}
	
	public static int getTotalDollars() {
		return total_dollars;
	}
	
	public static int getTotalCents() {
		return total_cents;
	}
	
	public int getExpenseId() {
		return ExpenseId;
	}
	
	public void setDate(Date newDate) {
		this.ExpenseDate=newDate;
	}
	
	public Date getDate() {
		return this.ExpenseDate;
	}
	
	public void setDescription(String newDescription) {
		this.ExpenseDescription=newDescription;
	}
	public String getDescription() {
		return this.ExpenseDescription;
	}
	
	public void setDollars(int newDollars){
		this.ExpenseDollars=newDollars;
	}
	public int getDollars() {
		return this.ExpenseDollars;
	}
	
	public void setCents(int newCents){
		this.ExpenseCents=newCents;
	}
	public int getCents() {
		return this.ExpenseCents;
	}
	
	/**
	 * Cents below 10 are zero padded, so 5 dollars and 7 cents gives "5.07", while 12 and 45 gives
	 * "12.45".
	 */
	public String getAmount() {
		String dl = null;
		String cn = null;

		dl = Integer.toString(this.ExpenseDollars);
		if (this.ExpenseCents < 10) {
			// Integer.toString will only give us 1 character 
			// but we need 2 for cents.
			cn = "0" + Integer.toString(this.ExpenseCents);
		} else {
			cn = Integer.toString(this.ExpenseCents);
		}		
		
		return dl + "." + cn;
	}
	
	public String getCategory() {
		return this.ExpenseCategory;
	}	
	
	public int getCategoryID() {
		return this.ExpenseCategoryID;
	}
	/**
	 * newID must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException from the
	 * Categories lookup.
	 */
	public void setCategoryID(int newID) {
		this.ExpenseCategoryID = newID;
		this.ExpenseCategory = ExpData.Categories[newID];
	}
	
	public void setPayer(String newPayer){
		this.ExpensePayer = newPayer;
	}
	
	public String getPayer() {
		return this.ExpensePayer;
	}
	
	public void setNotes(String newNotes) {
		this.ExpenseNotes = newNotes;
	}
	
	public String getNotes() {
		return this.ExpenseNotes;
	}
	
	public void setType(String newType) {
		this.ExpenseType = newType;
	}
	
	public String getType() {
		return this.ExpenseType;
	}
	
	/**
	 * Removes the whole store with every expense; the platform refuses this while the store is
	 * still open.
	 */
	public static void deleteExpData() throws RecordStoreException {
		RecordStore.deleteRecordStore(RS_NAME);
	}
	
	public static void setExpDataRecordListener(RecordListener listener) {
		ExpenseListener = listener;
	}
	
	private static RecordStore openRecordStore() throws RecordStoreException {
		// true creates the store on first use, so loading or saving never fails for lack of it.
		RecordStore rs = RecordStore.openRecordStore(RS_NAME, true);
		if (ExpenseListener != null) {
			rs.addRecordListener(ExpenseListener);
		}
		return rs;
	}
	
	// A record listener that reloads the expenses may have closed the store already
	private static void closeRecordStore(RecordStore rs) throws RecordStoreException {
		try {
			rs.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
		}
	}
	
	public static ExpData[] LoadExpenses() throws RecordStoreException {

		// Reset first so repeated loads do not add onto the previous totals.
		ExpData.total_tx = 0;
		ExpData.total_dollars = 0;
		ExpData.total_cents = 0;
		
		RecordStore rs = openRecordStore();
		RecordEnumeration re = null;
		ExpData[] expenses;
		try {
			// A null filter takes all records, the comparator puts the newest date first, and
			// false means the enumeration does not track later changes.
			re = rs.enumerateRecords(null, new ExpenseComparator(), false);

			// read from the local record store
			expenses = new ExpData[re.numRecords()];
			int i=0;
			int id = 0;
			while (re.hasNextElement()) {
				id= re.nextRecordId();
				DataInputStream reader = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
			
				// The record id becomes the expense id, so later save or delete calls act on this
				// same record.
				ExpData exp = new ExpData(id);
			
				Date d = new Date();
				try {
					d.setTime(reader.readLong());
					exp.setDate(d);
					exp.setDescription(reader.readUTF());
					exp.setDollars(reader.readInt());
					exp.setCents(reader.readInt());
					exp.setCategoryID(reader.readInt());
					exp.setPayer(reader.readUTF());
					exp.setNotes(reader.readUTF());
					exp.setType(reader.readUTF());
				} catch (IOException e) {
					// Fields not yet read keep the defaults from newExpense, and the expense is
					// still returned.
					System.out.println(e.toString());
				} finally {
					// Runs for every record, read or not, so each array slot sized by numRecords
					// is filled.
					expenses[i++] = exp;
					total_tx++;
					total_dollars += exp.getDollars();
					total_cents += exp.getCents();
				}
			}
		
			// Carries whole dollars out of the cents sum: 250 cents adds 2 dollars and leaves 50
			// cents.
			total_dollars += total_cents/100;
			total_cents = total_cents % 100;
		} finally {
			if (re != null)
				re.destroy();
			rs.closeRecordStore();
		}
		
		return expenses;
	}
	
	public void delete() throws RecordStoreException {
		
		// An id of 0 was never saved, so there is no record to remove, but the listener is still
		// told with a null store and id 0.
		if (ExpenseId == 0) {
			if (ExpenseListener != null) {
				ExpenseListener.recordDeleted(null, 0);
			}
		} else {
			RecordStore rs = openRecordStore();
			try {
				rs.deleteRecord(ExpenseId);
			} finally {
				closeRecordStore(rs);
			}
		}
	}
	
	public void save() throws RecordStoreFullException, RecordStoreException {
		
		// write to the local record store
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		DataOutputStream writer = new DataOutputStream(stream);
		
		try {
			writer.writeLong(this.ExpenseDate.getTime());
			writer.writeUTF(this.ExpenseDescription);
			writer.writeInt(this.ExpenseDollars);
			writer.writeInt(this.ExpenseCents);
			writer.writeInt(this.ExpenseCategoryID);
			writer.writeUTF(this.ExpensePayer);
			writer.writeUTF(this.ExpenseNotes);
			writer.writeUTF(this.ExpenseType);
			// Flushing pushes all buffered bytes into stream before toByteArray reads it.
			writer.flush();
		} catch (IOException e) {
			return;
		} finally {
			// The following occurs whether or not an exception occurs
			RecordStore rs = openRecordStore();
			byte data[] = stream.toByteArray();

			try {
				if (this.ExpenseId == 0) {
					// The new record id is kept so the next save overwrites this record rather
					// than adding a duplicate.
					this.ExpenseId = rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(this.ExpenseId, data, 0, data.length);
				}
			} finally {
				closeRecordStore(rs);
			}
    	}
	}
}
