/*
 * Orders expense records by the leading long date that ExpData.save writes first, putting newer
 * dates first, for the enumeration in LoadExpenses.
 */
package com.pridara;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

class ExpenseComparator implements RecordComparator {
	
	private ByteArrayInputStream stream;
	private DataInputStream reader;
	
public int compare(byte[] rec1, byte[] rec2) {
	
	long d1 = 0;
	long d2 = 0;
	try {
		stream = new ByteArrayInputStream(rec1);
		reader = new DataInputStream(stream);
		// Only the first eight bytes are read; the rest of the record plays no part in the order.
		d1 = reader.readLong();
		
		stream = new ByteArrayInputStream(rec2);
		reader = new DataInputStream(stream);
		d2 = reader.readLong();
		
	} catch (Exception e) {
		// A record too short for a long keeps date 0 and so sorts after every record with a later
		// date.
		System.out.println(e.toString());
	}
	
	// newest dates first
	if(d1 == d2)
		return RecordComparator.EQUIVALENT;
	else if (d1 > d2)
		return RecordComparator.PRECEDES;
	else
		return RecordComparator.FOLLOWS;
	}
}
