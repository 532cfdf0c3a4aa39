package com.rennevan.autumn.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.AdHandler;
import com.rennevan.autumn.utils.LiveScoreAdsHandler;
import com.rennevan.autumn.utils.Utils;
import com.rennevan.cricketcompanion.ui.CCApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * This class requests live scorecard ads from the ad server and saves the
 * received ad.
 * 
 */
public class LiveAdManager
{
	/** The live ads URL. */
	public static String URL = "http://ads.companion.example/adsServer/liveAdAction";
	
	/** Holds user code. */
	private String userCode;
	
	/** Holds last add id. */
	private String latestAdId;
	
	/** Holds device id. */
	private String devId;
	
	/** Holds current activity context . */
	private Context context;

	/** The http client. */
	private DefaultHttpClient httpClient;

	/** The http post. */
	private HttpPost httpPost;

	/** The http response. */
	private HttpResponse httpResponse;

	/** The url. */
	private String url = null;

	/** The input stream. */
	private InputStream inputStream = null;

	/** The response code. */
	private int responseCode = 0;

	/** The din. */
	private DataInputStream din = null;

	/**
	 * Get ads from server
	 * 
	 * @param con
	 *            current activity context
	 * @param UC
	 *            user code
	 * @param lastAdId
	 *            latest add id
	 * @param deviceId
	 *            device id
	 */
	public void getLiveScoreCardScreenAd(Context con, String UC, String lastAdId, String deviceId)
	{
		// The thread reads these fields, not the parameters. A second call on this instance can
		// replace them before the first thread reads them.
		userCode = UC;
		latestAdId = lastAdId;
		devId = deviceId;
		context = con;

		// Runs on the calling thread before the request, so the AdHandler data is gone even when
		// the request fails.
		AdHandler.getAdHandler().clearAdData();

		new Thread()
		{
			public void run()
			{
				try
				{
					// Create upload request
					StringBuffer adsCommand = new StringBuffer();

					// Jar Category
					adsCommand.append("jc=45");

					// Resolution of phone
					adsCommand.append("&res=" + Resources.getResources().getWidth() + "_100");

					// Add brand Information
					adsCommand.append("&brand=");
					adsCommand.append(Resources.getResources().getBrandInfo());

					// Ad Type
					adsCommand.append("&type=7");

					// User Code
					adsCommand.append("&uc=" + userCode);

					// Version Information
					adsCommand.append("&v=" + Resources.getResources().getversion());

					// Telco
					adsCommand.append("&telco=");
					adsCommand.append(Resources.getResources().getTelco());

					// Last ad id
					adsCommand.append("&adid=" + latestAdId);

					// Set IsValid User
					adsCommand.append("&ivu=Y");

					// A null device id, like a null user code or ad id above, is appended as the
					// text "null".
					adsCommand.append("&deviceId=" + devId);

					adsCommand.append("&mcc=" + Utils.getMCC(context));

					adsCommand.append("&mnc=" + Utils.getMNC(context));

					adsCommand.append("&appid=2");

					// The request count below rises before anything is sent, so failed requests
					// are counted too.
					url = URL + "?" + adsCommand.toString();
					
					//Increasing Request count
					CCApplication.liveAdReq++;
					Log.i("LIVE AD REQUEST COUNT>>>>", ""+CCApplication.liveAdReq);
					
					Log.i("LIVE AD REQ URL:****:", url);

					String urlToss = url.replace(" ", "%20");
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
					HttpConnectionParams.setSoTimeout(httpParameters, 60000);
					httpClient = new DefaultHttpClient(httpParameters);
					httpPost = new HttpPost(urlToss);
					httpPost.addHeader("User-Agent", "Dalvik/1.2.0 (Linux; U; Android 2.2; HTC Desire Build/FRF91)");

					httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.addHeader("Accept", "application/octet-stream");
					httpPost.addHeader("Connection", "close");
					httpPost.addHeader("brand", "ipl");
					httpPost.addHeader("bt", "Android");

					httpResponse = httpClient.execute(httpPost);
					responseCode = httpResponse.getStatusLine().getStatusCode();
					// Non-200 responses throw and save no ad. The body is read as it arrives, with
					// no gzip check.
					if (responseCode == 200)
					{
						inputStream = httpResponse.getEntity().getContent();
					}
					else
					{
						throw new IOException("Connection not found. Reason : " + httpResponse.getStatusLine().getReasonPhrase());
					}

					din = new DataInputStream(inputStream);

					int haveData;
					// Ints are read big-endian and strings with readUTF's two-byte length prefix.
					// Only 1 means an ad follows.
					haveData = din.readInt();

					// Layout: ad id, an unused string, action URL, an unused int, an image flag,
					// then, when the flag is 1, a size and that many bytes.
					if (haveData == 1)
					{
						AdsInfo adInfo = new AdsInfo();

						adInfo.adId = din.readUTF();

						// Skip unused field
						din.readUTF();

						adInfo.adActionURL = din.readUTF();

						// Skip unused field
						din.readInt();

						int haveImage = din.readInt();

						// Live Ad delivered increment
						CCApplication.liveAdDeliver++;
						Log.i("LIVE AD DELIVER COUNT>>>>", ""+CCApplication.liveAdDeliver);

						// An ad without an image is dropped, and the current live score ad is
						// kept.
						if (haveImage == 1)
						{
							// Reading file
							int mb_size = din.readInt();

							byte buffer[] = readImageBytes(din, mb_size);

							// decodeByteArray returns null for bytes it cannot decode, and such an
							// ad is still saved.
							Bitmap bMap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

							adInfo.adImage = bMap;

							// The old ad is cleared only once the new one is fully read.
							LiveScoreAdsHandler.getAdHandler().clearAdData();
							LiveScoreAdsHandler.getAdHandler().saveAdData(adInfo);
						}
					}
				}
				catch (Exception ex)
				{
					// Errors are only printed; the caller is never told.
					ex.printStackTrace();
					System.gc();
					Runtime.getRuntime().gc();
				}
			}

		}.start();
	}

	/**
	 * Reads the given number of image bytes, growing the buffer as data
	 * actually arrives.
	 */
	private static byte[] readImageBytes(DataInputStream in, int size) throws IOException
	{
		// A negative size is rejected. Zero returns an empty array.
		if (size < 0)
			throw new IOException("Invalid image size: " + size);

		// The buffer grows only as bytes arrive, so a large declared size is not allocated up
		// front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
		byte[] chunk = new byte[8192];
		int remaining = size;
		while (remaining > 0)
		{
			// Short reads are fine: a size of 20000 may arrive as 8192, 8192 and 3616 bytes.
			int read = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// A stream that ends before the declared size throws rather than returning a short
			// image.
			if (read < 0)
				throw new EOFException();
			out.write(chunk, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

}
