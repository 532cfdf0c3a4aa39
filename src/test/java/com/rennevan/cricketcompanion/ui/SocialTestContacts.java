/*
 * Plays the device's contacts provider under Robolectric: install() keeps the name|number pairs in
 * a static array and registers this provider under the contacts authority, and query() builds a
 * fresh cursor from that array on every call. Contact ids are positions counted from 1, each
 * contact has one number, and a first selection argument narrows the result to one id.
 */
package com.rennevan.cricketcompanion.ui;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's contacts for the social tests: each "name|number" a contact with one mobile number. */
public class SocialTestContacts extends ContentProvider {

	/**
	 * Static so the instance Robolectric creates sees what install() stored; it stays set until
	 * the next install.
	 */
	static String[] contacts = {};

	/** Fills the device's contacts provider. */
	static void install(String... nameAndNumber) {
		contacts = nameAndNumber;
		Robolectric.buildContentProvider(SocialTestContacts.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// A URI under the phone data URI gets phone rows; any other URI gets contact rows.
		boolean phones = uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString());
		// Without a projection, default columns for that kind of row are used.
		String[] columns = projection != null ? projection
				: phones ? new String[] { "contact_id", "display_name", "data1", "data2" } : new String[] { "_id", "has_phone_number", "display_name" };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < contacts.length; i++) {
			// Ids count from 1, so the first pair installed is contact 1.
			String id = String.valueOf(i + 1);
			// A first selection argument picks one contact by id, e.g. args {"2"} returns only the
			// second pair.
			if (args != null && args.length > 0 && !args[0].equals(id))
				continue;
			// Splitting on the bar gives the name at index 0 and the number at index 1.
			String[] c = contacts[i].split("\\|");
			Object[] row = new Object[columns.length];
			for (int j = 0; j < columns.length; j++)
				switch (columns[j]) {
				// Requested columns not named in the switch stay null.
				case "_id": case "contact_id": row[j] = id; break;
				case "has_phone_number": row[j] = "1"; break;
				case "display_name": row[j] = c[0]; break;
				case "data1": row[j] = c[1]; break;
				// 2 is the mobile type in ContactsContract.
				case "data2": row[j] = "2"; break;
				}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		// Nothing to set up; the data lives in the static array.
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Read-only: insert, delete and update change nothing.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
