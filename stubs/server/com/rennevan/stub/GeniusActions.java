package com.rennevan.stub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend: Cricket Genius (leaderboard, my points, quizzes and polls with their
 * replies) and the user's comment notifications, read from data/genius/. The user is the request's uc
 * (the user key). Answers and votes stay in memory, counted in my points and the leaderboard; listing
 * the notifications marks them seen.
 */
class GeniusActions {

	private final StubServer server;
	/** uc -> (question id -> option id answered). */
	private final Map<String, Map<Integer, Integer>> answers = new HashMap<String, Map<Integer, Integer>>();
	/** uc -> how many of its notifications it has listed. */
	private final Map<String, Integer> seen = new HashMap<String, Integer>();

	GeniusActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on("/leader-board.action", this::leaderBoard);
		server.on("/my-points.action", this::myPoints);
		server.on("/quiz/quiz.action", this::question);
		server.on("/quiz/quiz-reply.action", this::quizReply);
		server.on("/pool/pool-reply.action", this::pollReply);
		server.on("/quiz/general-info-quiz-reply.action", this::profileReply);
		server.on("/user/user-comments-notification.action", this::notifications);
		server.on("/user/comments-notification.action", this::pendingNotifications);
	}

	/** A player of data/genius/players.properties: key|name|country|points|sid:points,... */
	private static class Player {
		String key, name, country;
		int points;
		Map<Integer, Integer> seasons = new HashMap<Integer, Integer>();
	}

	private Properties data(String name) throws IOException {
		Properties p = new Properties();
		byte[] bytes = server.bytes("genius/" + name);
		if (bytes != null)
			p.load(new java.io.StringReader(new String(bytes, java.nio.charset.StandardCharsets.UTF_8)));
		return p;
	}

	/** The players with the points their answers earned added, most points first. */
	private synchronized List<Player> players() throws IOException {
		Properties p = data("players.properties");
		List<Player> players = new ArrayList<Player>();
		for (int i = 1; p.getProperty("player." + i) != null; i++) {
			String[] f = p.getProperty("player." + i).split("\\|", -1);
			Player player = new Player();
			player.key = f[0];
			player.name = f[1];
			player.country = f[2];
			player.points = Integer.parseInt(f[3].trim()) + earned(f[0]);
			for (String s : f[4].split(","))
				if (s.contains(":"))
					player.seasons.put(Integer.parseInt(s.split(":")[0].trim()), Integer.parseInt(s.split(":")[1].trim()));
			players.add(player);
		}
		players.sort((a, b) -> b.points - a.points);
		return players;
	}

	/** The questions of data/genius/quiz/, by id. */
	private Map<Integer, Properties> questions() throws IOException {
		Map<Integer, Properties> all = new LinkedHashMap<Integer, Properties>();
		for (Properties q : server.records("genius/quiz"))
			all.put(num(q, "id"), q);
		return all;
	}

	private synchronized int earned(String uc) throws IOException {
		int points = 0;
		Map<Integer, Integer> mine = answers.get(uc);
		if (mine != null)
			for (Map.Entry<Integer, Integer> a : mine.entrySet()) {
				Properties q = questions().get(a.getKey());
				if (q != null && q.getProperty("answer") != null && num(q, "answer") == a.getValue())
					points += num(q, "points");
			}
		return points;
	}

	/**
	 * model.LeaderBoard: int 1, int pages, [pages > 0: int n, n x (str name, int points, int 0: no flag image)].
	 * The players of season sid (absent or 0: overall), of country cName when given, page pn of size ps.
	 */
	void leaderBoard(Map<String, String> params, Reply out) throws IOException {
		int sid = StubServer.intParam(params, "sid", 0);
		String country = params.get("cName");
		List<String[]> rows = new ArrayList<String[]>();
		for (Player p : players()) {
			if (country != null && !country.equalsIgnoreCase(p.country))
				continue;
			if (sid == 0)
				rows.add(new String[] { p.name, "" + p.points });
			else if (p.seasons.containsKey(sid))
				rows.add(new String[] { p.name, "" + p.seasons.get(sid) });
		}
		if (sid != 0)
			rows.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
		int ps = Math.max(1, StubServer.intParam(params, "ps", 8));
		int pn = Math.max(1, StubServer.intParam(params, "pn", 1));
		int pages = (rows.size() + ps - 1) / ps;
		out.writeInt(1);
		out.writeInt(pages);
		if (pages == 0)
			return;
		List<String[]> page = rows.subList(Math.min((pn - 1) * ps, rows.size()), Math.min(pn * ps, rows.size()));
		out.writeInt(page.size());
		for (String[] row : page) {
			out.writeString(row[0]);
			out.writeInt(Integer.parseInt(row[1]));
			out.writeInt(0);
		}
	}

	/**
	 * model.MyPoints: int 1, int pages, [pages > 0: int n], n x (str title, str date, str type, str result),
	 * int points, str rank. The user's earlier answers (data) then those sent here; an unknown user: alert.
	 */
	void myPoints(Map<String, String> params, Reply out) throws IOException {
		String uc = params.get("uc");
		List<Player> players = players();
		int rank = 0, points = 0;
		for (int i = 0; i < players.size(); i++)
			if (players.get(i).key.equals(uc)) {
				rank = i + 1;
				points = players.get(i).points;
			}
		if (rank == 0) {
			out.writeInt(0);
			out.writeInt(5);
			out.writeString("My Points");
			out.writeString("You have not played Cricket Genius yet.");
			return;
		}
		Properties p = data("players.properties");
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 1; p.getProperty("history." + uc + "." + i) != null; i++)
			rows.add(p.getProperty("history." + uc + "." + i).split("\\|", -1));
		synchronized (this) {
			Map<Integer, Integer> mine = answers.containsKey(uc) ? answers.get(uc) : Collections.<Integer, Integer>emptyMap();
			for (Map.Entry<Integer, Integer> a : mine.entrySet()) {
				Properties q = questions().get(a.getKey());
				if (num(q, "type") == 26)
					continue;
				boolean quiz = q.getProperty("answer") != null;
				rows.add(0, new String[] { q.getProperty("question"), "today", q.getProperty("title"),
						!quiz ? "Answered" : num(q, "answer") == a.getValue() ? "Correct" : "Wrong" });
			}
		}
		int ps = Math.max(1, StubServer.intParam(params, "ps", 10));
		int pn = Math.max(1, StubServer.intParam(params, "pn", 1));
		int pages = (rows.size() + ps - 1) / ps;
		List<String[]> page = rows.subList(Math.min((pn - 1) * ps, rows.size()), Math.min(pn * ps, rows.size()));
		out.writeInt(1);
		out.writeInt(pages);
		if (pages > 0)
			out.writeInt(page.size());
		for (String[] row : page)
			for (String s : row)
				out.writeString(s);
		out.writeInt(points);
		out.writeString("" + rank);
	}

	/**
	 * model.PopUp: the next question (quiz or poll) of match mi (general ones: gqid given) that the user
	 * has not answered, after the one it last saw (qid / gqid): int 1, int type, int match, int id,
	 * str title, str question, int n, n x (int option id, str text); an extended-profile question (type 26)
	 * instead: str item type, str options, str item id. None: int 0, int 5, str, str.
	 */
	void question(Map<String, String> params, Reply out) throws IOException {
		boolean general = params.containsKey("gqid");
		int match = general ? 0 : StubServer.intParam(params, "mi", 0);
		int after = StubServer.intParam(params, general ? "gqid" : "qid", -1);
		String uc = params.get("uc");
		for (Properties q : questions().values()) {
			int id = num(q, "id");
			if (num(q, "match") != match || id <= after || answered(uc, id) != null)
				continue;
			out.writeInt(1);
			out.writeInt(num(q, "type"));
			out.writeInt(match);
			out.writeInt(id);
			out.writeString(q.getProperty("title"));
			out.writeString(q.getProperty("question"));
			if (num(q, "type") == 26) {
				for (String key : new String[] { "itemType", "itemDes", "itemId" })
					out.writeString(q.getProperty(key));
				return;
			}
			List<String[]> options = options(q);
			out.writeInt(options.size());
			for (String[] o : options) {
				out.writeInt(Integer.parseInt(o[0].trim()));
				out.writeString(o[1]);
			}
			return;
		}
		out.writeInt(0);
		out.writeInt(5);
		out.writeString("Cricket Genius");
		out.writeString("No new quiz for this match now. Please try later.");
	}

	/** model.PopUp, no data: int 0, int 14, str title, str result. Keeps the answer (ua) to quiz qid. */
	void quizReply(Map<String, String> params, Reply out) throws IOException {
		Properties q = questions().get(StubServer.intParam(params, "qid", 0));
		int ua = StubServer.intParam(params, "ua", 0);
		out.writeInt(0);
		out.writeInt(14);
		out.writeString("Quiz");
		if (q == null) {
			out.writeString("This quiz is closed.");
		} else if (answered(params.get("uc"), num(q, "id")) != null) {
			out.writeString("You have already answered this quiz.");
		} else {
			answer(params.get("uc"), num(q, "id"), ua);
			String right = "";
			for (String[] o : options(q))
				if (Integer.parseInt(o[0].trim()) == num(q, "answer"))
					right = o[1];
			out.writeString(num(q, "answer") == ua ? "Correct! You have earned " + num(q, "points") + " points."
					: "Sorry, the right answer is " + right + ".");
		}
	}

	/** model.PopUp, no data: int 0, int 21, str title, str the votes so far. Keeps the vote (ua) in poll pid. */
	void pollReply(Map<String, String> params, Reply out) throws IOException {
		Properties q = questions().get(StubServer.intParam(params, "pid", 0));
		out.writeInt(0);
		out.writeInt(21);
		out.writeString("Poll");
		if (q == null) {
			out.writeString("This poll is closed.");
			return;
		}
		int id = num(q, "id");
		if (answered(params.get("uc"), id) == null)
			answer(params.get("uc"), id, StubServer.intParam(params, "ua", 0));
		StringBuilder votes = new StringBuilder("Thanks for voting. Votes so far:");
		synchronized (this) {
			for (String[] o : options(q)) {
				int n = 0;
				for (Map<Integer, Integer> mine : answers.values())
					if (Integer.valueOf(Integer.parseInt(o[0].trim())).equals(mine.get(id)))
						n++;
				votes.append(' ').append(o[1]).append(' ').append(n).append(';');
			}
		}
		out.writeString(votes.toString());
	}

	/**
	 * model.PopUp, no data: int 0, int 31, str title, str text. Marks extended-profile question giqid, whose
	 * answer comes as itemId=answer, answered.
	 */
	void profileReply(Map<String, String> params, Reply out) throws IOException {
		Properties q = questions().get(StubServer.intParam(params, "giqid", 0));
		String answer = q == null ? null : params.get(q.getProperty("itemId"));
		out.writeInt(0);
		out.writeInt(31);
		out.writeString("Your Profile");
		if (answer == null) {
			out.writeString("This question is closed.");
			return;
		}
		answer(params.get("uc"), num(q, "id"), 0);
		out.writeString("Thanks! Your profile now says: " + answer + ".");
	}

	private synchronized Integer answered(String uc, int id) {
		return answers.containsKey(uc) ? answers.get(uc).get(id) : null;
	}

	private synchronized void answer(String uc, int id, int option) {
		answers.computeIfAbsent(uc, k -> new LinkedHashMap<Integer, Integer>()).put(id, option);
	}

	/**
	 * model.Notifications: int 1, int type, str the pavilion message (data: pavilion.uc; else int 0), int n,
	 * then n > 0: int total, int pages, n x (int content id, int stype, int parent id, str user, str detail,
	 * str comment, str posted on), newest first; page pn of size psize. Listing marks them seen.
	 */
	void notifications(Map<String, String> params, Reply out) throws IOException {
		String uc = params.get("uc");
		Properties p = data("notifications.properties");
		String pavilion = p.getProperty("pavilion." + uc);
		if (pavilion == null) {
			out.writeInt(0);
		} else {
			out.writeInt(1);
			out.writeInt(Integer.parseInt(pavilion.split("\\|")[0].trim()));
			out.writeString(pavilion.split("\\|", 2)[1]);
		}
		List<String[]> rows = notificationsOf(p, uc);
		int ps = Math.max(1, StubServer.intParam(params, "psize", 7));
		int pn = Math.max(1, StubServer.intParam(params, "pn", 1));
		List<String[]> page = rows.subList(Math.min((pn - 1) * ps, rows.size()), Math.min(pn * ps, rows.size()));
		out.writeInt(page.size());
		if (page.isEmpty())
			return;
		out.writeInt(rows.size());
		out.writeInt((rows.size() + ps - 1) / ps);
		for (String[] row : page) {
			for (int i = 0; i < 3; i++)
				out.writeInt(Integer.parseInt(row[i].trim()));
			for (int i = 3; i < 7; i++)
				out.writeString(row[i]);
		}
		synchronized (this) {
			seen.put(uc, rows.size());
		}
	}

	/** model.PendingNotification: int 1, str how many of the user's notifications it has not listed yet. */
	void pendingNotifications(Map<String, String> params, Reply out) throws IOException {
		String uc = params.get("uc");
		int total = notificationsOf(data("notifications.properties"), uc).size();
		int unseen;
		synchronized (this) {
			unseen = total - (seen.containsKey(uc) ? seen.get(uc) : 0);
		}
		out.writeInt(1);
		out.writeString("" + unseen);
	}

	/** uc.N = content id|stype|parent id|user|detail|comment|posted on, N = 1 the oldest; newest first. */
	private static List<String[]> notificationsOf(Properties p, String uc) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 1; p.getProperty(uc + "." + i) != null; i++)
			rows.add(0, p.getProperty(uc + "." + i).split("\\|", -1));
		return rows;
	}

	private static List<String[]> options(Properties q) {
		List<String[]> options = new ArrayList<String[]>();
		for (int i = 1; q.getProperty("option." + i) != null; i++)
			options.add(q.getProperty("option." + i).split("\\|", 2));
		return options;
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}
}
