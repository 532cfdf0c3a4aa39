/*
 * Fetches full-screen ads on a background thread and hands each parsed AdsInfo to AdHandler.
 * getFullScreenAdds clears the stored ads, keeps its arguments in fields, then builds a query
 * string, posts it with 60-second timeouts and parses the binary reply. Counters in CCApplication
 * are raised per request and per parsed ad. Errors are printed and swallowed, so the caller sees
 * only ads saved before a failure. The fields are shared with the thread, so overlapping calls on
 * one instance overwrite each other's values.
 */
package com.rennevan.autumn.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.rennevan.autumn.bo.AdsInfo;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.utils.AdHandler;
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

public class AddsManager {

	private String url = null;
	private DefaultHttpClient httpClient;
	private HttpPost httpPost;
	private HttpResponse httpResponse;
	private InputStream inputStream = null;
	private int responseCode = 0;
	private String userCode;
	private String latestAdId;
	private String devId;
	private Context context;
	/**
	 * Mutable and public. Each request appends its query string to this base.
	 */
	public static String URL = "http://ads.example/adsServer/betaAdsReqAction";
	
	/**
	 * Of these action types, only SMS changes how an ad record is parsed.
	 */
	public static final int ACTION_TYPE_WEB = 0;
	public static final int ACTION_TYPE_CALL = 1;
	public static final int ACTION_TYPE_SMS = 2;
	private DataInputStream din = null;	
	
	/**
	 * Returns at once, and results arrive only through AdHandler. The old ads are cleared on the
	 * calling thread before the request starts, so they are gone even if the request fails.
	 */
	public void getFullScreenAdds(Context con, String UC, String lastAdId, String deviceId) {
		userCode = UC;
		latestAdId = lastAdId;
		devId = deviceId;
		context = con;
		AdHandler.getAdHandler().clearAdData();
		
	new Thread() {
		public void run() {
			try {
			StringBuffer adsCommand = new StringBuffer();
			// jc, type, ivu and appid are fixed. res is width and height joined by an underscore,
			// for example 480_800.
			adsCommand.append("jc=");
			adsCommand.append("45");
			adsCommand.append("&res=");
            adsCommand.append(Resources.getResources().getWidth());
            adsCommand.append("_");
            adsCommand.append(Resources.getResources().getHight());
            adsCommand.append("&brand=" + Resources.getResources().getBrandInfo());
            adsCommand.append("&type=2");
            adsCommand.append("&uc="+userCode);
            adsCommand.append("&v=" + Resources.getResources().getversion());
            adsCommand.append("&telco=" + Resources.getResources().getTelco());
            adsCommand.append("&adid=" + latestAdId);
            adsCommand.append("&ivu=Y");
            adsCommand.append("&deviceId=" + devId);
            adsCommand.append("&mcc=" + Utils.getMCC(context));
            adsCommand.append("&mnc=" + Utils.getMNC(context));
            adsCommand.append("&appid=2");
            
            url = URL+"?" + adsCommand.toString();
            CCApplication.fullAdReq = CCApplication.fullAdReq+1;
			Log.i("FULL SCREEN AD REQUEST COUNT:>>:", (""+CCApplication.fullAdReq));
            Log.i("FULL SCREEN AD REQ URL:***:", url);
            // Only spaces are escaped, as %20. Other characters in the values pass through
            // unchanged.
            String urL = url.replace(" ", "%20");
            HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 60000 ms.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);
			httpClient = new DefaultHttpClient(httpParameters);
			httpPost = new HttpPost(urL);
			httpPost.addHeader("User-Agent", "Dalvik/1.2.0 (Linux; U; Android 2.2; HTC Desire Build/FRF91)");
			httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.addHeader("Accept", "application/octet-stream");
			httpPost.addHeader("Connection", "close");
		    httpPost.addHeader("brand", "ipl");
		    httpPost.addHeader("bt", "Android");
			// All parameters travel in the URL. The POST carries no body.
			httpResponse = httpClient.execute(httpPost);
			responseCode = httpResponse.getStatusLine().getStatusCode();
			// A non-200 status throws, and the catch below swallows it, so no ads are saved.
			if (responseCode != 200) {
				throw new IOException("Connection not found. Reason : " + httpResponse.getStatusLine().getReasonPhrase());
			} else {
				inputStream = httpResponse.getEntity().getContent();
				
				din = new DataInputStream(inputStream);
				// Ads follow only when the result code is 1. Any other code leaves the handler
				// empty.
				int resultCode = din.readInt();
				if(resultCode == 1){
					int nTotalAdds = din.readInt();
					for(int i = 0; i < nTotalAdds; i++){
					AdsInfo adsInfo = new AdsInfo();
					// Each ad record holds four UTF strings, an ignored int, the action type, SMS
					// text when the type is 2, counted images, an audio flag with optional audio,
					// and a display count.
					adsInfo.adId = din.readUTF();
					adsInfo.adTitle = din.readUTF();
					adsInfo.adDescription = din.readUTF();
					adsInfo.adActionURL = din.readUTF();
					// value read and ignored
					din.readInt();
					adsInfo.adActionType = din.readInt();
					if(adsInfo.adActionType == ACTION_TYPE_SMS){
						adsInfo.adSMSText = din.readUTF();
					}
					Log.i("FULL SCREEN AD ID", "<><>" + adsInfo.adId);
					int TotalImages = din.readInt();
					Log.i("Number of TotalImages", "<><>" + TotalImages);
					// The count is raised before the images are read, so an ad whose images fail
					// is still counted.
					CCApplication.fullAdDeliver = CCApplication.fullAdDeliver + 1;
					Log.i("FULL SCREEN AD DELIVER COUNT:>>:", ("" + CCApplication.fullAdDeliver));
					// Each image is length-prefixed. All are decoded, but only the last is kept:
					// with 3 images, adImage holds the third. Undecodable bytes give a null
					// Bitmap.
					for (int j = 0; j < TotalImages; j++) {
						int l = din.readInt();
						byte[] datas = readBytes(din, l);
						Bitmap bm = BitmapFactory
								.decodeByteArray(datas, 0, datas.length);
						adsInfo.adImage = bm;
					}
					
					int isAudioPresent = din.readInt();
					// Audio bytes are consumed only to reach the display count that follows.
					if(isAudioPresent == 1){
						// audio data is read and discarded
						int l = din.readInt();
						byte[] data = readBytes(din, l);
					}
					
					adsInfo.adNumberOfTimeShow = din.readInt();
					// An ad is saved only after its whole record is read. A truncated record is
					// dropped, but earlier ads remain saved.
					AdHandler.getAdHandler().saveAdData(adsInfo);
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
				System.gc();
				Runtime.getRuntime().gc();
			}
		}
	}.start();
  }

	/**
	 * A single read may return fewer bytes than asked, so this loops in chunks of up to 4096. A
	 * length of 10000 reads 4096, 4096 and then 1808 at most per pass. A negative length is
	 * rejected, and an early end of stream throws EOFException.
	 */
	private static byte[] readBytes(DataInputStream in, int length) throws IOException {
		if (length < 0) {
			throw new IOException("Invalid length: " + length);
		}
		byte[] chunk = new byte[4096];
		// The initial capacity is capped at 4096, so a large declared length is not allocated up
		// front.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, chunk.length));
		int remaining = length;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
			if (n < 0) {
				throw new EOFException();
			}
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

}
