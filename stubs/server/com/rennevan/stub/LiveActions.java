package com.rennevan.stub;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend: the /live/ actions, read from the files of data/live/
 * (one NNNN.properties per live match, listed in file-name order) and data/teams/ (one
 * TEAMID.properties per squad). Each action is one method, registered in register().
 * A match or player that is not found gets the alert reply its parser reads (type 5, "Info").
 */
class LiveActions {

	private static final int COMMENTARY_PAGE = 10, HIGHLIGHTS_PAGE = 5;

	private final StubServer server;
	/** uc + " " + match id -> the live replies of the match the user has had. */
	private final Map<String, Integer> sent = new java.util.HashMap<String, Integer>();

	LiveActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on("/live/live-update.action", this::liveUpdate);
		server.on("/live/live-matches.action", this::liveMatches);
		server.on("/live/commentry.action", this::commentary);
		server.on("/live/match-high-light.action", this::highlights);
		server.on("/live/overs-graph-data.action", this::oversGraph);
		server.on("/live/wagon-graph.action", this::wagonWheel);
		server.on("/live/player-profile.action", this::playerProfile);
		server.on("/live/squad.action", this::squad);
		server.on("/live/full-score-card.action", this::fullScoreCard);
		server.on("/live/match-pulse.action", this::matchPulse);
		server.on("/live/send-match-status.action", this::matchStatus);
	}

	/**
	 * The reply model.Stadium.dataArrived reads: the run-rate panel of every live match
	 * (RunratePanel.setData), the id of the asked match (param mi; 0 or absent: the first;
	 * unknown: 0, "not available"), then what the match's state calls for: its match info
	 * (code 2) when minfo=1 or it has not started (state=upcoming), its summary (code 4) when it
	 * is over (state=result), else its scorecard (code 1) with the alert it holds, if any.
	 * Player images: one entry per id asked in pids ("101==205=="), with the bytes of
	 * data/players/ID.png when that file exists, else flagged as having none.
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
			out.writeString(m.getProperty("reqRunRate", ""));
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
		String state = match.getProperty("state", "live");

		if (StubServer.intParam(params, "minfo", 0) == 1 || state.equals("upcoming")) {
			out.writeInt(2);
			out.writeString(match.getProperty("date"));
			int n = count(match, "info.");
			out.writeInt(n);
			for (int i = 1; i <= n; i++)
				out.writeString(match.getProperty("info." + i));
			return;
		}

		if (state.equals("result")) {
			out.writeInt(4);
			out.writeString(match.getProperty("matchNo"));
			out.writeString(match.getProperty("venue"));
			int innings = count(match, "innings.", ".bat");
			out.writeInt(innings);
			for (int i = 1; i <= innings; i++) {
				String p = "innings." + i + ".";
				out.writeString(match.getProperty(p + "bat"));
				List<String[]> batters = lines(match, p + "batter.");
				out.writeInt(Math.min(2, batters.size()));
				for (String[] f : batters.subList(0, Math.min(2, batters.size()))) {
					out.writeInt(Integer.parseInt(f[0]));
					out.writeString(f[1]);
					out.writeInt(Integer.parseInt(f[3]));
				}
				List<String[]> bowlers = lines(match, p + "bowler.");
				out.writeInt(Math.min(2, bowlers.size()));
				for (String[] f : bowlers.subList(0, Math.min(2, bowlers.size()))) {
					out.writeInt(Integer.parseInt(f[0]));
					out.writeString(f[1]);
					out.writeString(f[4]);
					out.writeString(f[5]);
				}
				String[] total = match.getProperty(p + "total").split("\\|");
				out.writeString(total[0]);
				out.writeString(total[1]);
				out.writeString(total[2]);
			}
			out.writeString(match.getProperty("result"));
			playerImages(params.get("pids"), out);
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

		List<String[]> batters = lines(match, "batter.");
		out.writeInt(batters.size());
		for (String[] f : batters) {
			// id|name|status|runs|balls|4s|6s|strike rate
			out.writeInt(Integer.parseInt(f[0]));
			out.writeString(f[1]);
			out.writeString(f[2]);
			out.writeInt(0); // two ints the app skips
			out.writeInt(0);
			for (int j = 3; j <= 6; j++)
				out.writeInt(Integer.parseInt(f[j]));
			out.writeString(f[7]);
		}

		List<String[]> bowlers = lines(match, "bowler.");
		out.writeInt(bowlers.size());
		for (String[] f : bowlers) {
			// id|name|overs|maidens|runs|wickets|no balls|wides|economy
			out.writeInt(Integer.parseInt(f[0]));
			out.writeString(f[1]);
			out.writeInt(0); // an int the app skips
			for (int j = 2; j <= 8; j++)
				out.writeString(f[j]);
		}

		out.writeString(match.getProperty("ticker", ""));
		playerImages(params.get("pids"), out);
		// the alert of the last ball: the match's own (alert=type|title|body; type 1 out, 2 four, 3 six), else the user's next one
		alert(match.getProperty("alert"), num(match, "id"), params.get("uc"), out);
	}

	/**
	 * ALERT: int 0, or int 1, int type, str title, str body: the match's own alert, or from the user's second reply of
	 * the match on, the match's next score alert of data/genius/alerts.properties (match.N = type|title|body), each once.
	 */
	private void alert(String own, int matchId, String uc, Reply out) throws IOException {
		int replies;
		synchronized (sent) {
			replies = sent.merge(uc + " " + matchId, 1, Integer::sum) - 1;
		}
		Properties alerts = new Properties();
		byte[] data = server.bytes("genius/alerts.properties");
		if (data != null)
			alerts.load(new java.io.StringReader(new String(data, java.nio.charset.StandardCharsets.UTF_8)));
		String alert = own != null ? own : replies == 0 ? null : alerts.getProperty(matchId + "." + replies);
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

	/**
	 * model.CurrentMatches: every live match as {id, type, match no, series, venue, team A (batting),
	 * team B, summary (the result, or the score, or the start when it has not begun)}.
	 */
	void liveMatches(Map<String, String> params, Reply out) throws IOException {
		List<Properties> matches = server.records("live");
		if (matches.isEmpty()) {
			alert(out, "No live matches now.");
			return;
		}
		out.writeInt(matches.size());
		for (Properties m : matches) {
			out.writeInt(num(m, "id"));
			out.writeInt(num(m, "type"));
			out.writeString(m.getProperty("matchNo"));
			out.writeString(m.getProperty("series"));
			out.writeString(m.getProperty("venue"));
			out.writeString(m.getProperty("batTeam"));
			out.writeString(m.getProperty("bowlTeam"));
			String state = m.getProperty("state", "live");
			out.writeString(state.equals("result") ? m.getProperty("result")
					: state.equals("upcoming") ? "Starts " + m.getProperty("date")
							: m.getProperty("batShort") + " " + m.getProperty("batScore") + " (" + m.getProperty("overs") + " ov)");
		}
	}

	/**
	 * model.Commentary: up to 10 items {id, text} of match mi, newest first: those after l.from
	 * (a refresh), else those before l.to (the next page; 0 or absent: the newest). None: the alert.
	 */
	void commentary(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		List<Integer> ids = page(match, "comment.", params, COMMENTARY_PAGE);
		if (ids.isEmpty()) {
			alert(out, match == null ? "Commentary is not available." : "No new commentary yet.");
			return;
		}
		out.writeInt(ids.size());
		for (int id : ids) {
			out.writeInt(id);
			out.writeString(match.getProperty("comment." + id));
		}
	}

	/**
	 * model.MatchHeighlights: up to 5 highlights of match mi, newest first, paged as commentary:
	 * {type, [for "Innings No": int number, heading], detail, id}.
	 */
	void highlights(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		List<Integer> ids = page(match, "highlight.", params, HIGHLIGHTS_PAGE);
		if (ids.isEmpty()) {
			alert(out, "No more highlights.");
			return;
		}
		out.writeInt(ids.size());
		for (int id : ids) {
			String[] f = match.getProperty("highlight." + id).split("\\|", -1);
			out.writeString(f[0]);
			if (f[0].equals("Innings No")) {
				out.writeInt(Integer.parseInt(f[1]));
				out.writeString(f[2]);
			}
			out.writeString(f[f.length - 1]);
			out.writeInt(id);
		}
	}

	/**
	 * model.Graphs: the runs of each over of an innings of match mi drawn as bars at res (WIDTH_HEIGHT):
	 * gc 1-4 the innings of that number, 5 the innings now being played.
	 */
	void oversGraph(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		int gc = StubServer.intParam(params, "gc", 0);
		if (gc == 5 && match != null)
			gc = count(match, "innings.", ".bat");
		String overs = match == null ? null : match.getProperty("innings." + gc + ".overs");
		if (overs == null) {
			alert(out, "Graph info is not available.");
			return;
		}
		String[] runs = overs.trim().split("\\s+");
		BufferedImage image = canvas(params.get("res"));
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x1f5fa8));
		int w = image.getWidth() / runs.length, h = image.getHeight();
		for (int i = 0; i < runs.length; i++) {
			int bar = h * Integer.parseInt(runs[i]) / 36;
			g.fillRect(i * w, h - bar, Math.max(1, w - 1), bar);
		}
		image(out, image);
	}

	/** model.WagonWheelGraph: player pid's scoring shots of match mi (wagon.PID=angle:runs ...) as lines from the pitch. */
	void wagonWheel(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		String shots = match == null ? null : match.getProperty("wagon." + params.get("pid"));
		if (shots == null) {
			alert(out, "Wagon wheel is not available for this player.");
			return;
		}
		BufferedImage image = canvas(params.get("res"));
		Graphics2D g = image.createGraphics();
		int cx = image.getWidth() / 2, cy = image.getHeight() / 2, r = Math.min(cx, cy);
		for (String shot : shots.trim().split("\\s+")) {
			String[] f = shot.split(":");
			double angle = Math.toRadians(Integer.parseInt(f[0]));
			int runs = Integer.parseInt(f[1]);
			g.setColor(runs >= 6 ? Color.RED : runs == 4 ? Color.BLUE : Color.DARK_GRAY);
			int len = r * Math.min(runs, 6) / 6;
			g.drawLine(cx, cy, cx + (int) (len * Math.sin(angle)), cy - (int) (len * Math.cos(angle)));
		}
		image(out, image);
	}

	/**
	 * model.PlayerProfile: player pid from the squads of data/teams: int 1, the 20 fields in the
	 * order of teams/*.properties, then his photo (data/players/ID.png) when there is one.
	 */
	void playerProfile(Map<String, String> params, Reply out) throws IOException {
		String pid = params.get("pid");
		for (Properties team : server.records("teams"))
			for (String[] f : lines(team, "player."))
				if (f[0].equals(pid)) {
					out.writeInt(1);
					out.writeString(f[1]);
					out.writeString(team.getProperty("name"));
					for (int i = 4; i <= 19; i++) // matches .. stumpings, in the app's order
						out.writeString(f[i]);
					out.writeString(f[2]);
					out.writeString(f[3]);
					byte[] photo = server.bytes("players/" + pid + ".png");
					out.writeInt(photo == null ? 0 : 1);
					if (photo != null)
						out.writeImage(photo);
					return;
				}
		alert(out, "Player profile is not available.");
	}

	/** model.SquadProfile: the squad of team ti (data/teams/TI.properties) as {int id, name}. */
	void squad(Map<String, String> params, Reply out) throws IOException {
		byte[] file = server.bytes("teams/" + StubServer.intParam(params, "ti", 0) + ".properties");
		Properties team = new Properties();
		if (file != null)
			team.load(new StringReader(new String(file, StandardCharsets.UTF_8)));
		List<String[]> players = lines(team, "player.");
		if (players.isEmpty()) {
			alert(out, "Squad is not available.");
			return;
		}
		out.writeInt(players.size());
		for (String[] f : players) {
			out.writeInt(Integer.parseInt(f[0]));
			out.writeString(f[1]);
		}
	}

	/** model.FullScoreCard: every innings of match mi with its batting, extras, total, bowling and fall of wickets. */
	void fullScoreCard(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		int innings = match == null ? 0 : count(match, "innings.", ".bat");
		if (innings == 0) {
			alert(out, "Full scorecard is not available.");
			return;
		}
		out.writeInt(innings);
		for (int i = 1; i <= innings; i++) {
			String p = "innings." + i + ".";
			out.writeString(match.getProperty(p + "bat"));
			List<String[]> batters = lines(match, p + "batter.");
			out.writeInt(batters.size());
			for (String[] f : batters) {
				out.writeInt(Integer.parseInt(f[0]));
				out.writeString(f[1]);
				out.writeString(f[2]);
				out.writeInt(0); // two ints the app skips
				out.writeInt(0);
				for (int j = 3; j <= 6; j++)
					out.writeInt(Integer.parseInt(f[j]));
				out.writeString(f[7]);
			}
			for (String s : (match.getProperty(p + "extras", "0|0|0|0|0") + "|" + match.getProperty(p + "total")).split("\\|"))
				out.writeString(s); // wides, no balls, leg byes, byes, penalty, score, out, overs
			out.writeString(match.getProperty(p + "bowl"));
			List<String[]> bowlers = lines(match, p + "bowler.");
			out.writeInt(bowlers.size());
			for (String[] f : bowlers) {
				out.writeInt(Integer.parseInt(f[0]));
				out.writeString(f[1]);
				out.writeInt(0); // an int the app skips
				for (int j = 2; j <= 8; j++)
					out.writeString(f[j]);
			}
			out.writeString(match.getProperty(p + "fow", ""));
		}
	}

	/** model.MatchPulse: the question of match mi and its answers with their weights (pulse.N=label|weight). */
	void matchPulse(Map<String, String> params, Reply out) throws IOException {
		Properties match = match(params);
		List<String[]> answers = match == null ? new ArrayList<String[]>() : lines(match, "pulse.");
		if (answers.isEmpty()) {
			alert(out, "Match pulse is not available.");
			return;
		}
		out.writeInt(1);
		out.writeString(match.getProperty("pulse"));
		out.writeInt(answers.size());
		for (String[] f : answers) {
			out.writeString(f[0]);
			out.writeString(f[1]);
		}
	}

	/** model.SendMatchStatus: int 1 and the status line of match mi to pass on; the alert when there is no such match. */
	void matchStatus(Map<String, String> params, Reply out) throws IOException {
		Properties m = match(params);
		if (m == null) {
			alert(out, "Match status is not available.");
			return;
		}
		out.writeInt(1);
		String result = m.getProperty("result");
		out.writeString(m.getProperty("matchNo") + ", " + m.getProperty("batTeam") + " v " + m.getProperty("bowlTeam") + ": "
				+ (result != null ? result
						: m.getProperty("batShort") + " " + m.getProperty("batScore") + " (" + m.getProperty("overs") + " ov)"));
	}

	/** The match of param mi, or null. */
	private Properties match(Map<String, String> params) throws IOException {
		int mi = StubServer.intParam(params, "mi", 0);
		for (Properties m : server.records("live"))
			if (num(m, "id") == mi)
				return m;
		return null;
	}

	/** The ids of prefixN items, newest (highest) first: after l.from, else before l.to (0 or absent: all), at most max. */
	private static List<Integer> page(Properties match, String prefix, Map<String, String> params, int max) {
		List<Integer> ids = new ArrayList<Integer>();
		int from = StubServer.intParam(params, "l.from", 0), to = StubServer.intParam(params, "l.to", 0);
		for (int id = match == null ? 0 : count(match, prefix); id >= 1 && ids.size() < max; id--)
			if (from > 0 ? id > from : to <= 0 || id < to)
				ids.add(id);
		return ids;
	}

	/** The reply every parser here reads for "nothing to show": int 0, then an alert of type 5 (info). */
	private static void alert(Reply out, String message) {
		out.writeInt(0);
		out.writeInt(5);
		out.writeString("Info");
		out.writeString(message);
	}

	/** A white image of the asked resolution ("480_800"). */
	private static BufferedImage canvas(String res) {
		String[] wh = res == null ? new String[0] : res.split("_");
		int w = wh.length == 2 ? Math.max(60, Integer.parseInt(wh[0])) : 320;
		int h = wh.length == 2 ? Math.max(60, Integer.parseInt(wh[1]) / 2) : 240;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		return image;
	}

	/** The graph reply: int 1, an int the app skips, the PNG. */
	private static void image(Reply out, BufferedImage image) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		out.writeInt(1);
		out.writeInt(0);
		out.writeImage(png.toByteArray());
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}

	/** How many keys prefix1 + suffix, prefix2 + suffix, ... the record has in a row. */
	private static int count(Properties record, String prefix, String suffix) {
		int n = 0;
		while (record.getProperty(prefix + (n + 1) + suffix) != null)
			n++;
		return n;
	}

	private static int count(Properties record, String prefix) {
		return count(record, prefix, "");
	}

	/** The values of prefix1, prefix2, ... split at '|'. */
	private static List<String[]> lines(Properties record, String prefix) {
		List<String[]> lines = new ArrayList<String[]>();
		for (int i = 1; i <= count(record, prefix); i++)
			lines.add(record.getProperty(prefix + i).trim().split("\\|", -1));
		return lines;
	}
}
