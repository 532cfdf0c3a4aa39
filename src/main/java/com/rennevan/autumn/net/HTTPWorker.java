/*
 * Runs one network request on its own thread and feeds each reply to a DataListener. The caller
 * must call setDataListener, set isLive true and then start the worker; isLive starts false, so
 * otherwise run only sleeps and returns. run waits initialSleep, starts the progress bar, then
 * loops over send and dataArrived, repeating after the auto-refresh delay only for jobs
 * isRefreshJob accepts. send posts the user key and params, rejects any status but 200 and unwraps
 * gzip unless the issimpledata header says otherwise. A failure while still live cancels through
 * the listener and shows the network error alert on the main thread.
 */
package com.rennevan.autumn.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.rennevan.autumn.bo.DataListener;
import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.preferences.SettingsPreferencesUtills;
import com.rennevan.autumn.utils.Constants;
import com.rennevan.cricketcompanion.ui.PopUpScreen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The request thread of every NetManager call: posts the params to the url and hands the reply
 * stream to the DataListener on this thread. Live jobs (live card, live list, commentary, chat)
 * repeat while isLive stays true; the listener's cancleRequest sets it false.
 */
public class HTTPWorker extends Thread {

	/** The screen shown the network alert when the caller gave no Context. */
	public static Context context;

	/** Cleared by the listener (cancleRequest) to stop this request. */
	public boolean isLive = false;
	public boolean isCommunityRequest = false;
	/** Sleep before the first send, in ms. */
	public long initialSleep = 0;
	/** The request code this worker was started with; compared with Resources' current one. */
	public long currentRequestCode;

	/**
	 * Decides whether run repeats: only the four live codes in isRefreshJob loop, and every other
	 * code sends once.
	 */
	private byte jobCode;
	private String params;
	private String url;
	/**
	 * When set, send posts a multipart body holding this file and moves the params into the url's
	 * query.
	 */
	private File file;
	private String mimeType;
	private Fragment fragment;

	/**
	 * When null, run falls back to the static context; with both null no user key is sent, and
	 * refreshes wait initialSleep instead of the settings time.
	 */
	private Context ctx;
	private Object dataObj;
	private DataListener listener;
	/**
	 * Copied from the shared isAdsOrAlertRequest flag, so that flag must be raised before
	 * setDataListener runs to affect this worker.
	 */
	private boolean showProgressBar;

	public HTTPWorker(byte jobCode, String params, String url, long reqCode) {
		this.jobCode = jobCode;
		this.params = params;
		this.url = url;
		this.currentRequestCode = reqCode;
	}

	/** Sends the file as multipart form data; the params go in the url's query. */
	public HTTPWorker(byte jobCode, String params, String url, long reqCode, File file, String mimeType) {
		this(jobCode, params, url, reqCode);
		this.file = file;
		this.mimeType = mimeType;
	}

	public HTTPWorker(byte jobCode, String params, String url, long reqCode, Fragment fragment) {
		this(jobCode, params, url, reqCode);
		this.fragment = fragment;
	}

	/**
	 * Name: setDataListener
	 * Desc: Sets who gets the reply (listener) and what it is handed back (dataObj).
	 */
	public void setDataListener(Context ctx, Object dataObj, DataListener listener) {
		this.ctx = ctx;
		this.dataObj = dataObj;
		this.listener = listener;
		// Example: a caller that raised the flag gets false here, so run skips startProgressBar
		// for this one request.
		this.showProgressBar = !Resources.getResources().isAdsOrAlertRequest;
		// the flag marks the one request it is set for
		Resources.getResources().isAdsOrAlertRequest = false;
		listener.setHTTPWorker(this);
	}

	public void run() {
		// Final so that the main-thread Runnable below can use it; a null here drops the user key
		// and the alert.
		final Context c = (ctx != null) ? ctx : HTTPWorker.context;
		try {
			if (initialSleep > 0)
				Thread.sleep(initialSleep);
			if (isLive && showProgressBar)
				listener.startProgressBar(dataObj);
			while (isLive) {
				InputStream inputStream = send(c);
				// The stream is handed over open and this worker never closes it; dataArrived
				// reads it on this worker thread.
				listener.dataArrived(dataObj, inputStream);
				// isLive is checked again after dataArrived, which may have cancelled; a one-shot
				// job always leaves here after its first reply.
				if (!isLive || !isRefreshJob())
					break;
				// With a context the wait is the user's auto-refresh time from settings; with none
				// it reuses initialSleep, so an initialSleep of 0 gives no pause between passes.
				Thread.sleep(c != null ? SettingsPreferencesUtills.getSettingsPreferences().getAutoRefreshTime(c) : initialSleep);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Reached for connection errors, timeouts, a missing upload file, any status other
			// than 200 and a body that is not valid gzip.
			e.printStackTrace();
			// A request the user already left ends quietly.
			if (isLive) {
				// The listener is told on this worker thread; the progress bar and alert below are
				// UI work and so go through the main looper.
				listener.cancleRequest();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (Resources.getResources().getProgresBar() != null)
							Resources.getResources().getProgresBar().finishActivityManual();
						// The alert needs an Activity; any other Context, or null, skips it once
						// the progress bar is closed.
						if (c instanceof Activity)
							Resources.getResources().getPopUpScreen().showAlert(c, PopUpScreen.ALERT_TYPE_ERROR,
									Constants.DEFAULT_ERROR_NET_TITLE, Constants.DEFAULT_ERROR_NET_BODY, true);
					}
				});
			}
		}
	}

	/** Jobs that refresh by themselves while live. */
	private boolean isRefreshJob() {
		return jobCode == NetManager.JOBCODE_LIVEUPDATE || jobCode == NetManager.JOBCODE_LIVEMATCHESLIST
				|| jobCode == NetManager.JOBCODE_COMMENTARY || jobCode == NetManager.JOBCODE_PAVILION_RECEIVED_MESSAGES;
	}

	/**
	 * Name: send
	 * Desc: Posts the request once and returns the reply stream, gunzipped unless the server
	 * marks it simple data. Any status other than 200 throws.
	 */
	private InputStream send(Context c) throws IOException {
		// The user key leads every request (the ad server's name for it, uc).
		StringBuffer body = new StringBuffer();
		if (c != null)
			body.append("uc=").append(SettingsPreferencesUtills.getSettingsPreferences().getUserKey(c));
		if (params != null) {
			// Example: user key K with params "a=1" gives "uc=K&a=1"; params "&a=1" gives the
			// same, since no second & is added. With no context, "a=1" is sent alone.
			if (body.length() > 0 && !params.startsWith("&"))
				body.append("&");
			body.append(params);
		}
		// Only spaces are escaped: "team=Sri Lanka" goes as "team=Sri%20Lanka", while & and = pass
		// through as written.
		String form = body.toString().replace(" ", "%20");

		HttpParams httpParameters = new BasicHttpParams();
		// Connect and read timeouts are both 60 seconds; either one reaches run as an IOException.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
		HttpConnectionParams.setSoTimeout(httpParameters, 60000);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpPost httpPost;
		if (file == null) {
			httpPost = new HttpPost(url.replace(" ", "%20"));
			StringEntity entity = new StringEntity(form, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			httpPost.setEntity(entity);
		} else {
			httpPost = new HttpPost(url.replace(" ", "%20") + "?" + form);
			String boundary = "----autumn" + System.currentTimeMillis();
			ByteArrayEntity entity = new ByteArrayEntity(multipartBody(boundary));
			entity.setContentType("multipart/form-data; boundary=" + boundary);
			httpPost.setEntity(entity);
		}
		httpPost.addHeader("Accept", "application/octet-stream");
		httpPost.addHeader("Connection", "close");
		httpPost.addHeader("brand", "ipl");

		HttpResponse httpResponse = httpClient.execute(httpPost);
		// Only exactly 200 passes; any other final status throws and run treats it like a network
		// failure.
		if (httpResponse.getStatusLine().getStatusCode() != 200) {
			throw new IOException("Connection not found. Reason : " + httpResponse.getStatusLine().getReasonPhrase());
		}
		InputStream inputStream = httpResponse.getEntity().getContent();
		String issimpledata = null;
		Header[] responseHeaders = httpResponse.getAllHeaders();
		for (int i = 0; i < responseHeaders.length; i++) {
			if (responseHeaders[i].getName().equalsIgnoreCase("issimpledata"))
				issimpledata = responseHeaders[i].getValue();
		}
		// An absent header or "N" means the body is gzipped; any other value, such as "Y", returns
		// the raw stream. A plain body taken for gzip throws IOException from the GZIPInputStream
		// constructor.
		if (issimpledata == null || issimpledata.equals("N"))
			inputStream = new GZIPInputStream(inputStream);
		return inputStream;
	}

	/** One form-data part "file" holding the file. */
	private byte[] multipartBody(String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(("--" + boundary + "\r\n"
				+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
				+ "Content-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
		// The whole file is read into memory, so the body is the file's size plus the part header
		// and boundaries.
		FileInputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > -1)
			out.write(buffer, 0, n);
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
