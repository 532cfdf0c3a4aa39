package com.rennevan.stub;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's ad server (AddsManager.URL) and team-flag download (FlagManager.URL):
 * the full-screen ads of data/ads/full/ (one NN.properties per ad, served in file-name order)
 * and the flags of data/ads/flags/ (TEAM.png, named by the team's short name).
 */
class AdsActions {

	private final StubServer server;
	/** The id of the ad last served to each user (param uc). */
	private final Map<String, String> lastServed = new HashMap<String, String>();

	AdsActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on(StubServer.ADS + "/betaAdsReqAction", this::fullScreenAd);
		server.on("/download/update-teams-flags.action", this::teamFlags);
	}

	/**
	 * The reply AddsManager reads with DataInputStream: int 1 and one ad, the one after the ad
	 * last served to this user (or, for a user not seen yet, after the app's adid), round the list;
	 * int 0 when there are no ads. Ad: utf id, title, text, url; int 0; int action (0 web,
	 * 1 call, 2 SMS: then utf text); int images, each int length + bytes; int 0 (no audio);
	 * int times to show.
	 */
	synchronized void fullScreenAd(Map<String, String> params, Reply out) throws IOException {
		List<Properties> ads = server.records("ads/full");
		if (ads.isEmpty()) {
			out.writeInt(0);
			return;
		}
		String user = params.getOrDefault("uc", "");
		String last = lastServed.containsKey(user) ? lastServed.get(user) : params.get("adid");
		int next = 0;
		for (int i = 0; i < ads.size(); i++)
			if (ads.get(i).getProperty("id").equals(last))
				next = (i + 1) % ads.size();
		Properties ad = ads.get(next);
		lastServed.put(user, ad.getProperty("id"));

		out.writeInt(1);
		out.writeInt(1);
		out.writeUTF(ad.getProperty("id"));
		out.writeUTF(ad.getProperty("title"));
		out.writeUTF(ad.getProperty("text"));
		out.writeUTF(ad.getProperty("url"));
		out.writeInt(0);
		int action = Integer.parseInt(ad.getProperty("action", "0").trim());
		out.writeInt(action);
		if (action == 2)
			out.writeUTF(ad.getProperty("sms"));
		byte[] image = ad.getProperty("image", "").isEmpty() ? null : server.bytes("ads/" + ad.getProperty("image"));
		out.writeInt(image == null ? 0 : 1);
		if (image != null)
			out.writeImage(image);
		out.writeInt(0);
		out.writeInt(Integer.parseInt(ad.getProperty("times", "1").trim()));
	}

	/**
	 * The reply FlagManager reads: int 1, int n, n x {string team short name, image}, then the
	 * flag code of data/ads/flags.properties; int 0 when there are no flags.
	 */
	void teamFlags(Map<String, String> params, Reply out) throws IOException {
		File[] files = new File(server.dataDir, "ads/flags").listFiles((dir, name) -> name.endsWith(".png"));
		if (files == null || files.length == 0) {
			out.writeInt(0);
			return;
		}
		Arrays.sort(files);
		out.writeInt(1);
		out.writeInt(files.length);
		for (File file : files) {
			out.writeString(file.getName().substring(0, file.getName().length() - 4));
			out.writeImage(server.bytes("ads/flags/" + file.getName()));
		}
		Properties flags = new Properties();
		flags.load(new ByteArrayInputStream(server.bytes("ads/flags.properties")));
		out.writeInt(Integer.parseInt(flags.getProperty("code").trim()));
	}
}
