/*
 * Gathers stateless helpers for byte and bitmap decoding, screen metrics, device and telephony
 * queries, dates in the server's pattern, string checks and splitting, sharing and restarts. The
 * update methods reload chat groups from the local database, opening the handler before reading
 * and closing it after. They write the results either into the stadium screen or into the current
 * group held by Resources. fetchDrawableOnThread is the one method that leaves the calling thread:
 * it decodes on a worker and touches the view on the main looper.
 */
package com.rennevan.autumn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.rennevan.autumn.bo.PavilionGroup;
import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.database.PavilionDBHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.cricketcompanion.ui.SplashActivity;
import com.rennevan.cricketcompanion.ui.StadiumScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * Static helpers shared by the screens, models and net classes.
 */
public class Utils {

	/** Date format of the chat messages, as the server and the local database keep them. */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Name: byteArrayToInt
	 * Desc: Reads 4 bytes as a big-endian int.
	 */
	public static int byteArrayToInt(byte[] b) {
		// Each byte is masked with 0xFF before shifting, so a negative byte adds its unsigned
		// value instead of sign-extending; for {0, 0, 1, 2} the result is 1 * 256 + 2 = 258. The
		// array needs at least four bytes.
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	public static Bitmap convertByteArrayToBitmap(byte[] data) {
		// Null or empty input gives null without calling the decoder; data BitmapFactory can't
		// decode gives null as well.
		if (data == null || data.length == 0)
			return null;
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * Name: fetchDrawableOnThread
	 * Desc: Loads a chat image file from the root directory on its own thread, keeps it in the
	 * in-memory cache and shows it in the given view on the UI thread.
	 */
	public static void fetchDrawableOnThread(Context context, final String fileName, final ImageView imageView) {
		new Thread() {
			public void run() {
				// Decoding happens on the worker thread; a missing or unreadable file gives null
				// and the method ends with nothing cached and the view unchanged.
				final Bitmap bitmap = BitmapFactory.decodeFile(new File(getRootDirectoryPath(), fileName).getAbsolutePath());
				if (bitmap == null)
					return;
				// The cache key is the bare file name, not the full path.
				Resources.getResources().getInMemoryBitmap().put(fileName, bitmap);
				// Views may only be touched on the main thread, so setting the image is posted to
				// the main looper.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		}.start();
	}

	/**
	 * Name: getAnimToPosition
	 * Desc: The distance in pixels the main content slides to open the side menu: the screen
	 * width less a 60 dp strip that stays visible.
	 */
	public static int getAnimToPosition(Activity activity) {
		// For a screen 1080 pixels wide at density 3.0, the 60 dp strip is 180 pixels and the
		// slide distance is 900.
		return activity.getResources().getDisplayMetrics().widthPixels - getDensityPixel(60, activity);
	}

	/**
	 * Name: getContacts
	 * Desc: The phone numbers of the device contacts, comma separated.
	 */
	public static String getContacts(Context context) {
		StringBuffer numbers = new StringBuffer();
		Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			// A comma goes only between numbers, so one contact gives no comma, and no contacts or
			// a null cursor give an empty string.
			while (cursor.moveToNext()) {
				if (numbers.length() > 0)
					numbers.append(",");
				numbers.append(cursor.getString(0));
			}
			cursor.close();
		}
		return numbers.toString();
	}

	/** The app names no font files: its faces are the platform's sans-serif family. */
	public static Typeface getCustomFont(Context context) {
		return Typeface.create("sans-serif", Typeface.BOLD);
	}

	public static Typeface getCustomTextFont(Context context) {
		return Typeface.create("sans-serif", Typeface.NORMAL);
	}

	public static Typeface getRobotoFont(Context context) {
		return Typeface.create("sans-serif", Typeface.NORMAL);
	}

	public static Typeface getHelveticaBoldCondensedFont(Context context) {
		return Typeface.create("sans-serif-condensed", Typeface.BOLD);
	}

	public static Typeface getHelveticaMediumFont(Context context) {
		return Typeface.create("sans-serif-medium", Typeface.NORMAL);
	}

	/**
	 * Name: getDensityPixel
	 * Desc: Converts dp to pixels for the screen density.
	 */
	public static int getDensityPixel(int dp, Context context) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 60 dp at density 1.33 is 79.8,
		// plus 0.5 is 80.3, giving 80.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Name: getMCC
	 * Desc: Mobile country code, the first 3 digits of the network operator; empty if unknown.
	 */
	public static String getMCC(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		// For an operator string such as "310260" this gives "310" and getMNC gives "260"; a
		// string of three characters or fewer counts as unknown for both.
		return (operator != null && operator.length() > 3) ? operator.substring(0, 3) : "";
	}

	/**
	 * Name: getMNC
	 * Desc: Mobile network code, the digits after the MCC; empty if unknown.
	 */
	public static String getMNC(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
		return (operator != null && operator.length() > 3) ? operator.substring(3) : "";
	}

	/**
	 * Name: getFileName
	 * Desc: A new file name for a camera picture.
	 */
	public static String getFileName() {
		return "IMG_" + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * Name: getFriendlyTime
	 * Desc: The time of day of a server date, e.g. "02:05 PM"; the date as it is if it does not parse.
	 */
	public static String getFriendlyTime(String date) {
		try {
			// The server pattern parses the stored text, then the 12-hour pattern formats it; any
			// parse failure falls back to the input unchanged.
			return new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat(SERVER_DATE_FORMAT).parse(date));
		} catch (Exception e) {
			return date;
		}
	}

	/**
	 * Name: getIdOfResource
	 * Desc: The id of a resource found by its name and type, 0 if there is none.
	 */
	public static int getIdOfResource(String name, String type, Context context) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * Name: getRandomCode
	 * Desc: A numeric code that tells one sent message (and its request) from another.
	 */
	public static String getRandomCode() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * Name: getRealPathFromURI
	 * Desc: The file path of a media store image; the Uri's own path if the store has none.
	 */
	public static String getRealPathFromURI(Uri contentUri, Activity activity) {
		Cursor cursor = activity.getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return contentUri.getPath();
		// A cursor with no row still falls back to the Uri's path, and any cursor that was
		// returned is closed before returning.
		String path = cursor.moveToFirst() ? cursor.getString(0) : contentUri.getPath();
		cursor.close();
		return path;
	}

	/**
	 * Name: getResizedBitmap
	 * Desc: Decodes an image file scaled down by powers of 2 until it fits width x height.
	 */
	public static Bitmap getResizedBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This first pass only reads the image size into options; no pixels are allocated.
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubling goes on while halving again would still leave either side at or above the
		// target. A 4000 x 3000 photo for 1000 x 750: at 2, 4000/4 = 1000 still reaches 1000, so
		// it goes to 4; at 4, 4000/8 = 500 and 3000/8 = 375 are both below, so it decodes at 1000
		// x 750.
		while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		// The same options object is reused, so the bounds flag must be cleared or the second
		// decode would also return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Name: rotateBitmap
	 * Desc: Turns a photo upright from its EXIF orientation.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
		int degrees;
		// Normal, undefined, flipped and transposed orientations all return the same bitmap object
		// untouched.
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
			degrees = 90;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
			degrees = 180;
		else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
			degrees = 270;
		else
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// The rotation covers the whole bitmap and yields a new one, with width and height swapped
		// for 90 and 270; filtering is on for smoother edges.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Name: getRootDirectoryPath
	 * Desc: The app's folder on external storage, for chat pictures and files.
	 */
	public static String getRootDirectoryPath() {
		// The external storage root and the folder are joined with the platform separator; nothing
		// here creates the folder.
		return Environment.getExternalStorageDirectory() + File.separator + "CricketCompanion";
	}

	/**
	 * Name: getVerificationCode
	 * Desc: A 4 digit code for phone number verification.
	 */
	public static String getVerificationCode() {
		// nextInt(9000) gives 0 to 8999, so the code runs from 1000 to 9999 and is always exactly
		// four digits, never with a leading zero.
		return String.valueOf(1000 + new Random().nextInt(9000));
	}

	public static void hideKeyBoard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view there is no window token to pass, so nothing is hidden.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static boolean isNullOrEmptyString(String str) {
		// Trimming first means whitespace only, such as "   ", counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isSimStateReady(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isValidEmailId(String email) {
		// Null is checked first because the matcher can't take it.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Name: onShareClick
	 * Desc: Opens the share chooser with an invitation to the app.
	 */
	public static void onShareClick(View v, Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "Cricket Companion");
		intent.putExtra(Intent.EXTRA_TEXT, "Join me on Cricket Companion for live scores and chat with friends.");
		// Wrapping the intent in a chooser shows the app list every time instead of a remembered
		// default.
		activity.startActivity(Intent.createChooser(intent, "Invite via"));
	}

	/**
	 * Name: parseDateToString
	 * Desc: The current time in the server's date format.
	 */
	public static String parseDateToString() {
		// Uses the same pattern getFriendlyTime parses, so its output can be read back there.
		return new SimpleDateFormat(SERVER_DATE_FORMAT).format(new Date());
	}

	/**
	 * Name: restartApp
	 * Desc: Starts the app again from the splash screen and closes the given screen.
	 */
	/**
	 * Takes a kept view off the layout it is still attached to, so that it can be added to another.
	 */
	public static void removeFromParent(View view) {
		// A view that already has a parent can't be added to another group; Android throws an
		// IllegalStateException on such an add.
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}

	public static void restartApp(Activity activity) {
		Intent intent = new Intent(activity, SplashActivity.class);
		// CLEAR_TOP removes screens above an existing splash in the task, and NEW_TASK lets the
		// start work from any context; the calling screen is then finished so it does not stay
		// under the new splash.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Name: restartAppAfterProcessKilled
	 * Desc: Called by a screen that finds its shared data gone because the process was killed.
	 */
	public static void restartAppAfterProcessKilled(Activity activity) {
		// Does exactly what restartApp does.
		restartApp(activity);
	}

	/**
	 * Name: tokenizer
	 * Desc: Splits a string at any of the delimiter characters; returnDelims keeps the
	 * delimiters as tokens too.
	 */
	public static MyVector tokenizer(String str, String delim, boolean returnDelims) {
		MyVector tokens = new MyVector();
		// StringTokenizer treats each delimiter character on its own and skips empty tokens:
		// "a,b,,c" with "," gives a, b, c, and with returnDelims true gives a , b , , c.
		StringTokenizer st = new StringTokenizer(str, delim, returnDelims);
		while (st.hasMoreTokens()) {
			tokens.add(st.nextToken());
		}
		return tokens;
	}

	/**
	 * Name: updateGroups
	 * Desc: Reloads all chat groups, with their members and messages, from the database into the
	 * stadium screen (as StadiumScreen.openPavilian does).
	 */
	public static void updateGroups(StadiumScreen stadiumScreen) {
		// DatabaseHandler is used through the PavilionDBHandler type; it is opened before any read
		// and closed before the map goes to the screen.
		PavilionDBHandler db = new DatabaseHandler(stadiumScreen);
		db.open();
		Map<Integer, PavilionGroup> groups = db.getAllGroups();
		Iterator<PavilionGroup> it = groups.values().iterator();
		while (it.hasNext()) {
			PavilionGroup group = it.next();
			// Members and messages are looked up by each group's id and written into the group
			// objects held in the map.
			group.members = db.getGroupFriends(group.id);
			group.setConversations(db.getGroupMessages(group.id));
		}
		db.close();
		stadiumScreen.setAllGroupsDetails(groups);
	}

	/**
	 * Name: updateMembers
	 * Desc: Reloads the members of the current group from the database.
	 */
	public static void updateMembers(Context context, int groupId) {
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		// The members read for groupId go into the group Resources holds as current, not into a
		// group looked up by that id.
		Resources.getResources().getCurrentGroup().members = db.getGroupFriends(groupId);
		db.close();
	}

	/**
	 * Name: updateMessages
	 * Desc: Reloads the messages of the current group from the database.
	 */
	public static void updateMessages(Context context, int groupId) {
		PavilionDBHandler db = new DatabaseHandler(context);
		db.open();
		// As in updateMembers, the messages land in the current group whatever id was passed.
		Resources.getResources().getCurrentGroup().setConversations(db.getGroupMessages(groupId));
		db.close();
	}
}
