package com.rennevan.stub;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend: the /live/ actions, read from the files of data/live/
 * (one NNNN.properties per live match, listed in file-name order). Each action is one method,
 * registered in register().
 */
class LiveActions {

	private final StubServer server;
	/** uc + " " + match id -> the live replies of the match the user has had. */
	private final Map<String, Integer> sent = new java.util.HashMap<String, Integer>();

	LiveActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on("/live/live-update.action", this::liveUpdate);
	}

	/**
	 * The reply model.Stadium.dataArrived reads: the run-rate panel of every live match
	 * (RunratePanel.setData), the id of the asked match (param mi; 0 or absent: the first;
	 * unknown: 0, "not available"), then its scorecard (code 1) or, when minfo=1, its match
	 * info (code 2). Player images: one entry per id asked in pids ("101==205=="), with the
	 * bytes of data/players/ID.png when that file exists, else flagged as having none.
	 */
	void liveUpdate(Map<String, String> params, Reply out) throws IOException {
		List<Properties> matches = server.records("live");
		out.writeInt(matches.size());
		for (Properties m : matches) {
			out.writeInt(num(m, "id"));
			out.writeInt(num(m, "batTeamId"));
			out.writeString(m.getProperty("batShort"));
			out.writeString(m.getProperty("batTeam"));
			out.writeInt(num(m, "bowlTeamId"));
			out.writeString(m.getProperty("bowlShort"));
			out.writeString(m.getProperty("bowlTeam"));
			out.writeString(m.getProperty("batShort") + " " + m.getProperty("batScore"));
			out.writeString(m.getProperty("overs") + " ov");
			out.writeString("RR " + m.getProperty("runRate"));
		}

		int mi = StubServer.intParam(params, "mi", 0);
		Properties match = null;
		for (Properties m : matches)
			if (mi == 0 || num(m, "id") == mi) {
				match = m;
				break;
			}
		if (match == null) {
			out.writeInt(0);
			return;
		}
		out.writeInt(num(match, "id"));

		if (StubServer.intParam(params, "minfo", 0) == 1) {
			out.writeInt(2);
			out.writeString(match.getProperty("date"));
			int n = count(match, "info.");
			out.writeInt(n);
			for (int i = 1; i <= n; i++)
				out.writeString(match.getProperty("info." + i));
			return;
		}

		out.writeInt(1);
		for (String key : new String[] { "homeShort", "awayShort", "batTeam", "bowlTeam", "batShort", "bowlShort",
				"batScore", "bowlScore", "overs", "runRate", "reqRunRate" })
			out.writeString(match.getProperty(key, ""));
		String balls = match.getProperty("balls", "").trim();
		String[] ball = balls.isEmpty() ? new String[0] : balls.split("\\s+");
		out.writeInt(ball.length);
		for (String b : ball)
			out.writeString(b);

		int n = count(match, "batter.");
		out.writeInt(n);
		for (int i = 1; i <= n; i++) {
			// id|name|status|runs|balls|4s|6s|strike rate
			String[] f = match.getProperty("batter." + i).split("\\|", -1);
			out.writeInt(Integer.parseInt(f[0].trim()));
			out.writeString(f[1]);
			out.writeString(f[2]);
			out.writeInt(0); // two ints the app skips
			out.writeInt(0);
			for (int j = 3; j <= 6; j++)
				out.writeInt(Integer.parseInt(f[j].trim()));
			out.writeString(f[7]);
		}

		n = count(match, "bowler.");
		out.writeInt(n);
		for (int i = 1; i <= n; i++) {
			// id|name|overs|maidens|runs|wickets|no balls|wides|economy
			String[] f = match.getProperty("bowler." + i).split("\\|", -1);
			out.writeInt(Integer.parseInt(f[0].trim()));
			out.writeString(f[1]);
			out.writeInt(0); // an int the app skips
			for (int j = 2; j <= 8; j++)
				out.writeString(f[j]);
		}

		out.writeString(match.getProperty("ticker", ""));
		playerImages(params.get("pids"), out);
		alert(num(match, "id"), params.get("uc"), out);
	}

	/**
	 * ALERT: int 0, or int 1, int type, str title, str body: from the user's second reply of the match on, the
	 * match's next score alert of data/genius/alerts.properties (match.N = type|title|body), each once.
	 */
	private void alert(int matchId, String uc, Reply out) throws IOException {
		int replies;
		synchronized (sent) {
			replies = sent.merge(uc + " " + matchId, 1, Integer::sum) - 1;
		}
		Properties alerts = new Properties();
		byte[] data = server.bytes("genius/alerts.properties");
		if (data != null)
			alerts.load(new java.io.StringReader(new String(data, java.nio.charset.StandardCharsets.UTF_8)));
		String alert = replies == 0 ? null : alerts.getProperty(matchId + "." + replies);
		if (alert == null) {
			out.writeInt(0);
			return;
		}
		String[] f = alert.split("\\|", 3);
		out.writeInt(1);
		out.writeInt(Integer.parseInt(f[0].trim()));
		out.writeString(f[1]);
		out.writeString(f[2]);
	}

	/** IMAGES: int n, n x {int id, int 1 + image, or int 0 when there is none}. */
	private void playerImages(String pids, Reply out) throws IOException {
		String[] ids = pids == null || pids.isEmpty() ? new String[0] : pids.split("==");
		out.writeInt(ids.length);
		for (String id : ids) {
			int playerId = Integer.parseInt(id.trim());
			byte[] image = server.bytes("players/" + playerId + ".png");
			out.writeInt(playerId);
			out.writeInt(image == null ? 0 : 1);
			if (image != null)
				out.writeImage(image);
		}
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}

	/** How many keys prefix1, prefix2, ... the record has in a row. */
	private static int count(Properties record, String prefix) {
		int n = 0;
		while (record.getProperty(prefix + (n + 1)) != null)
			n++;
		return n;
	}
}
