package com.rennevan.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.rennevan.autumn.main.Resources;
import com.rennevan.autumn.net.AddsManager;
import com.rennevan.autumn.net.FlagManager;
import com.rennevan.autumn.net.HTTPWorker;
import com.rennevan.autumn.net.LiveAdManager;
import com.rennevan.autumn.net.NetManager;
import com.rennevan.cricketcompanion.ui.StadiumScreen;
import com.rennevan.stub.StubServer;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run, as Android would do it: starts the server stand-in on 127.0.0.1 with a data folder,
 * points the app's URLs at it, launches activities and every activity they start in turn, and lets the main looper
 * and the app's request threads run.
 */
public class AppHost {

	public final StubServer server;
	public final List<Activity> started = new ArrayList<Activity>();
	/** The starts the app asked of other apps (a browser, a push service, ...), oldest first. */
	public final List<Intent> outside = new ArrayList<Intent>();

	public AppHost(File dataDir) throws IOException {
		// a new process: the app's singletons start empty, as Robolectric keeps static fields between tests
		Resources.resources = null;
		StadiumScreen.stadiumScreen = null;
		StadiumScreen.currentMatch = 0;
		// a device's part: a spinner tells its listener of a new selection only (Robolectric's default tells every
		// call), and the app's own sounds (res/raw) play through the media player
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		server = new StubServer(dataDir);
		int port = server.start(0);
		String base = "http://127.0.0.1:" + port;
		NetManager.url = base + "/autumn5";
		FlagManager.URL = NetManager.url + "/download/update-teams-flags.action";
		AddsManager.URL = base + "/adsServer/betaAdsReqAction";
		LiveAdManager.URL = base + "/adsServer/liveAdAction";
		// twitter4j's own settings (system properties, read at its first use): Twitter's sign-in at the stand-in
		String twitter = StubServer.twitterUrl();
		System.setProperty("twitter4j.oauth.requestTokenURL", twitter + "/request_token");
		System.setProperty("twitter4j.oauth.authenticationURL", twitter + "/authenticate");
		System.setProperty("twitter4j.oauth.accessTokenURL", twitter + "/access_token");
	}

	/** Copies a file or a folder tree (a data folder the test may change). */
	public static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			for (File f : from.listFiles())
				copy(f, new File(to, f.getName()));
		} else
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public <T extends Activity> T launch(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		started.add(activity);
		return activity;
	}

	/** The activity on top: the last one started that is not finishing. */
	public Activity current() {
		for (int i = started.size() - 1; i >= 0; i--)
			if (!started.get(i).isFinishing())
				return started.get(i);
		return null;
	}

	/**
	 * Delivers a broadcast as Android would to the receivers the manifest declares for it (Robolectric registers
	 * none of them): each one's onReceive on the main thread.
	 */
	public void deliver(Intent broadcast) {
		for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(broadcast, 0))
			try {
				((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
						.onReceive(app(), broadcast);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		step();
	}

	/** Runs the main looper, and starts the activities and services the app asks for, until the condition holds or the time is up. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
			if (condition.getAsBoolean())
				return true;
			pause(20);
		}
		return false;
	}

	/** Runs until no activity has been started for the given quiet time (at most 30 s). */
	public Activity runUntilRest(long quietMillis) {
		long end = System.currentTimeMillis() + 30000, quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
			if (step())
				quietSince = System.currentTimeMillis();
			pause(20);
		}
		return current();
	}

	private boolean step() {
		// as on a device, an activity started before a message was posted is launched before that message runs:
		// a request thread may start one and post the message (its reply) while the looper runs, so check before each
		boolean any = launchStarted();
		while (!shadowOf(Looper.getMainLooper()).isIdle()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			any |= launchStarted();
		}
		return any;
	}

	private boolean launchStarted() {
		boolean any = false;
		// launch the pending starts oldest first, as Android would; taken in one go under the log's lock, as request
		// threads start activities too (Robolectric's getNextStartedActivity hands out the latest, so one logged
		// while draining would be launched before the earlier ones: a reply's screen under its progress screen)
		List<Intent> log = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ShadowContextWrapper.class,
				"getShadowInstrumentation"), "startedActivities");
		List<Intent> pending;
		synchronized (log) {
			pending = new ArrayList<Intent>(log);
			log.clear();
		}
		Intent next;
		for (Intent intent : pending) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
				outside.add(intent);
				continue;
			}
			try {
				launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			any = true;
			shadowOf(Looper.getMainLooper()).idle();
		}
		// and the services it starts (push, reminders), oldest first
		pending.clear();
		while ((next = shadowOf(app()).getNextStartedService()) != null)
			pending.add(0, next);
		for (Intent intent : pending) {
			if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app().getPackageName())) {
				outside.add(intent);
				continue;
			}
			try {
				Robolectric.buildService(Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class), intent)
						.create().startCommand(0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return any;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Every visible view of the activity's window: id, type and text, one a line. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
		describe(activity.getWindow().getDecorView(), out, "  ");
		return out.toString();
	}

	public static void describe(View view, StringBuilder out, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		if (view.getId() > 0)
			try {
				id = view.getResources().getResourceEntryName(view.getId());
			} catch (RuntimeException e) {
				id = "#" + view.getId();
			}
		if (!id.isEmpty() || view instanceof TextView) {
			out.append(indent).append(id.isEmpty() ? "-" : id).append(' ').append(view.getClass().getSimpleName());
			if (view instanceof TextView)
				out.append(" \"").append(((TextView) view).getText()).append('"');
			out.append('\n');
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out, indent + "  ");
	}

	/**
	 * Stops the app's live polling, then the server. Every request thread still live is stopped too
	 * (the app may no longer hold it), so that none polls on and alerts a later test.
	 */
	public void stop() {
		if (Resources.resources != null) {
			Resources.getResources().getStadium().cancleRequest();
			Resources.getResources().cancelTimerTask();
		}
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof HTTPWorker)
				((HTTPWorker) thread).isLive = false;
		server.stop();
	}
}
