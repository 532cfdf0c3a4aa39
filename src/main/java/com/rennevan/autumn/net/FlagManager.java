/*
 * Downloads team flag images on a background thread and replaces the stored flags with them.
 * getFlagImages builds a query string from the screen width and user and device details, then
 * posts it to the server. If the server marks the response as simple data it is read as is;
 * otherwise it is read through gzip. CommunicationUtil then reads a binary stream: a leading int,
 * a record count, name and image pairs written to the database, then a flag code saved to
 * preferences. Any failure is caught and printed inside the thread.
 */
package com.rennevan.autumn.net;

import android.util.Log;

import com.rennevan.autumn.database.DatabaseHandler;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.UserPreferences;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class downloads the teams flags images from the server and stores them
 * in the database.
 * 
 */
public class FlagManager
{
	/** The teams flags download URL. */
	public static String URL = NetManager.url + "/download/update-teams-flags.action";

	/** The http client. */
	private DefaultHttpClient httpClient;

	/** The http post. */
	private HttpPost httpPost;

	/** The http response. */
	private HttpResponse httpResponse;

	/** The issimpledata. */
	private String issimpledata;

	/** The url. */
	private String url = null;

	/** The input stream. */
	private InputStream inputStream = null;

	/** The flag code read from the server response. */
	private String flagCode = null;

	/** The database. */
	private DatabaseHandler database = null;

	/** Country name. */
	private String countryName = null;

	/** The image byte array. */
	private byte[] imageByteArray = null;

	/** The response code. */
	private int responseCode = 0;

	/**
	 * Requests the teams flags images from the server
	 */
	public void getFlagImages()
	{
		// The network and database work runs off the calling thread, so getFlagImages returns at
		// once and reports no result to its caller.
		new Thread()
		{
			public void run()
			{
				try
				{
					StringBuffer stringBuffer = new StringBuffer();

					// Flag image resolution depends on the screen width
					stringBuffer.append("tres=");
					// Widths are checked from largest down. A width of 400 fails the 480 test and
					// passes the 320 test, which gives tres=32_36.
					if (Resources.getResources().getWidth() >= 480)
					{
						stringBuffer.append("48_48");
					}
					else if (Resources.getResources().getWidth() >= 320)
					{
						stringBuffer.append("32_36");
					}
					else
					{
						stringBuffer.append("18_18");
					}

					stringBuffer.append("&ivu=");
					// A user marked "Y" sends only ivu=Y. Any other value is sent together with
					// brand, telco, version and model details.
					if (Resources.isValidUser.equals("Y"))
						stringBuffer.append(Resources.isValidUser);
					else
					{
						stringBuffer.append(Resources.isValidUser);
						stringBuffer.append("&brandId=");
						stringBuffer.append(Resources.getResources().brandId);
						stringBuffer.append("&telco=");
						stringBuffer.append(Resources.getResources().getTelco());
						stringBuffer.append("&ver=");
						stringBuffer.append(Resources.getResources().getversion());
						stringBuffer.append("&brand=");
						stringBuffer.append(Resources.getResources().getBrandInfo());
						// The dist parameter is added only when the distribution string is
						// non-empty.
						if (!Utils.isNullOrEmptyString(Resources.getResources().getDistribution()))
						{
							stringBuffer.append("&dist=");
							stringBuffer.append(Resources.getResources().getDistribution());
						}
						stringBuffer.append("&model=");
						stringBuffer.append(Resources.getResources().getPhoneModel());
					}
					url = URL + "?" + stringBuffer.toString();
					Log.i("URL::", url);
					
					// Only spaces are escaped; every other character in the query is sent as
					// built.
					String urlToss = url.replace(" ", "%20");
					HttpParams httpParameters = new BasicHttpParams();
					// Both the connect and the socket read timeouts are 60 seconds.
					HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
					HttpConnectionParams.setSoTimeout(httpParameters, 60000);
					httpClient = new DefaultHttpClient(httpParameters);
					httpPost = new HttpPost(urlToss);

					httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.addHeader("Accept", "application/octet-stream");
					httpPost.addHeader("Connection", "close");
					httpPost.addHeader("brand", "ipl");

					httpResponse = httpClient.execute(httpPost);
					responseCode = httpResponse.getStatusLine().getStatusCode();
					// Any status other than 200 throws into the catch below, before the database
					// is touched, so the stored flags stay as they were.
					if (responseCode == 200)
					{
						inputStream = httpResponse.getEntity().getContent();

						Header[] responseHeaders = httpResponse.getAllHeaders();
						for (int i = 0; i < responseHeaders.length; i++)
						{
							final Header header = responseHeaders[i];

							final String name = header.getName();
							final String value = header.getValue();

							// The header name is matched without regard to case.
							if (name.equalsIgnoreCase("issimpledata"))
								issimpledata = value;
						}

						// Response is gzipped unless the server marks it as simple data
						if (issimpledata == null || issimpledata.equals("N"))
							inputStream = new GZIPInputStream(inputStream);
					}
					else
					{
						throw new IOException("Connection not found. Reason : " + httpResponse.getStatusLine().getReasonPhrase());
					}

					database = new DatabaseHandler(CCApplication.currentActicityContext);
					CommunicationUtil util = new CommunicationUtil();

					// A leading int of zero or less means there is no update, and both the stored
					// flags and the flag code are left unchanged.
					int lesgo = util.readInt(inputStream);
					if (lesgo > 0)
					{
						database.open();
						// Clear all country records;
						database.removeAllCountryFlags();

						// Extract country data
						int objectCount = util.readInt(inputStream);
						// Each record is a name followed by its image bytes. The reads must follow
						// this exact order to stay aligned with the stream.
						for (int j = 0; j < objectCount; j++)
						{
							countryName = util.readString(inputStream);
							imageByteArray = util.readImageByteArray(inputStream);
							database.insertCountryFlagImages(countryName, imageByteArray);
							Log.i("COUNTRY NAME>>>>>>>> " + countryName, "FLAGS>>>> " + imageByteArray.length);

						}
						
						database.close();// DB closed
						
						// This runs after the handler above is closed and opens its own handler.
						loadAllCountryFlags();
						
						// Read and save the flag code
						flagCode = String.valueOf(util.readInt(inputStream));
						// The flag code is the int that comes after the last record, so it can
						// only be read once the loop has finished.
						UserPreferences.getPreferences().setFlagCode(CCApplication.currentActicityContext, flagCode);
					}

				}
				catch (Exception ex)
				{
					// If an exception is thrown during the loop, the old flags have already been
					// removed and only the records inserted before the failure remain.
					ex.printStackTrace();
					System.gc();
					Runtime.getRuntime().gc();
				}
			}

		}.start();
	}
	
	/**
	 * Opens a new handler and calls getAllCountryFlags without using its return value, so any
	 * effect happens inside DatabaseHandler.
	 */
	private void loadAllCountryFlags()
	{
		DatabaseHandler db = new DatabaseHandler(CCApplication.currentActicityContext);
		db.open();
		db.getAllCountryFlags();
		
		db.close();
	}
}
