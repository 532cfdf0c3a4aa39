package com.rennevan.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend: schedules, results, tournaments, rankings and the Cricket Genius
 * seasons, read from the files of data/fixtures/ (each file says what its lines hold) and the teams
 * and their players of data/teams/ (TEAM_ID.properties; the live area serves their squads and
 * profiles, and the Cricket Genius area the seasons' leaderboards). Each action is one method,
 * registered in register(). An ask the data can't answer gets the app's alert record: int type,
 * string title, string message.
 */
class FixturesActions {

	private final StubServer server;

	FixturesActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on("/calendar.action", this::calendar);
		server.on("/international-teams.action", this::teams);
		server.on("/recentmatches/recent-matches-list.action", this::recentMatches);
		server.on("/recentmatches/recent-match-data.action", this::recentMatchData);
		server.on("/recentmatches/recent-series-list.action", this::seriesList);
		server.on("/recentmatches/recent-series-types.action", this::seriesTypes);
		server.on("/recentmatches/recent-series-data.action", this::seriesData);
		server.on("/rank-type.action", this::rankTypes);
		server.on("/icc-ranking.action", this::rankings);
		server.on("/seasons-list.action", this::seasons);
	}

	/**
	 * The fixtures (all, or team tId's) with times in the asked time zone (tz; "null" or absent:
	 * GMT), as write gives them. None: int 0, then an alert.
	 */
	void calendar(Map<String, String> params, Reply out) throws IOException {
		int team = StubServer.intParam(params, "tId", 0);
		List<String[]> matches = new ArrayList<String[]>();
		for (String[] m : rows(file("schedule"), "match."))
			if (team == 0 || m[2].equals("" + team) || m[3].equals("" + team))
				matches.add(m);
		if (matches.isEmpty()) {
			out.writeInt(0);
			alert(out, "No fixtures", team == 0 ? "The schedule is not out yet." : "No fixtures for " + name(teams(), "" + team) + ".");
			return;
		}
		write(matches, params.getOrDefault("tz", "GMT"), out);
	}

	/** The fixtures yet to start, in GMT, for the legacy home's hidden request (AccountActions): as calendar's, none: int 0. */
	void upcoming(Reply out) throws IOException {
		List<String[]> matches = new ArrayList<String[]>();
		for (String[] m : rows(file("schedule"), "match."))
			if (gmt(m[1]) > System.currentTimeMillis())
				matches.add(m);
		write(matches, "GMT", out);
	}

	/**
	 * The fixtures (id|start (GMT)|team A id|team B id|match no|venue|series) with times in the zone: int n, n x {int id,
	 * string ms from now to the start, string date, string team A, team B, match no, venue, series}.
	 */
	private void write(List<String[]> matches, String zone, Reply out) throws IOException {
		Map<String, Properties> teams = teams();
		SimpleDateFormat shown = new SimpleDateFormat("EEE dd MMM yyyy, HH:mm", Locale.ENGLISH);
		shown.setTimeZone(TimeZone.getTimeZone(zone));
		out.writeInt(matches.size());
		for (String[] m : matches) {
			long start = gmt(m[1]);
			out.writeInt(Integer.parseInt(m[0]));
			out.writeString("" + (start - System.currentTimeMillis()));
			out.writeString(shown.format(start));
			out.writeString(name(teams, m[2]));
			out.writeString(name(teams, m[3]));
			for (int i = 4; i <= 6; i++)
				out.writeString(m[i]);
		}
	}

	/** The teams: int n, n x {int id, string name, int 0 (no flag image)}; none: int 0, then an alert. */
	void teams(Map<String, String> params, Reply out) throws IOException {
		Map<String, Properties> teams = teams();
		out.writeInt(teams.size());
		if (teams.isEmpty())
			alert(out, "Info", "No teams.");
		for (Map.Entry<String, Properties> team : teams.entrySet()) {
			out.writeInt(Integer.parseInt(team.getKey()));
			out.writeString(team.getValue().getProperty("name"));
			out.writeInt(0);
		}
	}

	/** data/teams/ID.properties by id, in id order. */
	private Map<String, Properties> teams() throws IOException {
		Map<String, Properties> teams = new TreeMap<String, Properties>((a, b) -> Integer.parseInt(a) - Integer.parseInt(b));
		File[] files = new File(server.dataDir, "teams").listFiles();
		for (File f : files == null ? new File[0] : files)
			if (f.getName().endsWith(".properties"))
				teams.put(f.getName().replace(".properties", ""), load(f));
		return teams;
	}

	private static String name(Map<String, Properties> teams, String id) {
		return teams.containsKey(id) ? teams.get(id).getProperty("name") : null;
	}

	/** Player id's line of data/teams/: id|name|batting style|bowling style|16 figures, with its team id before it; or null. */
	private static String[] player(Map<String, Properties> teams, String id) {
		for (Map.Entry<String, Properties> team : teams.entrySet())
			for (String[] p : rows(team.getValue(), "player."))
				if (p[0].equals(id)) {
					String[] line = new String[p.length + 1];
					line[0] = team.getKey();
					System.arraycopy(p, 0, line, 1, p.length);
					return line;
				}
		return null;
	}

	/** The played matches of data/fixtures/recent/, newest file first. */
	private List<Properties> recent() throws IOException {
		List<Properties> all = server.records("fixtures/recent");
		Collections.reverse(all);
		return all;
	}

	/** int n, n x {int id, int type, string date, match no, series, venue, team A, team B, result}. */
	void recentMatches(Map<String, String> params, Reply out) throws IOException {
		List<Properties> all = recent();
		if (all.isEmpty()) {
			out.writeInt(0);
			alert(out, "Info", "No recent matches.");
			return;
		}
		out.writeInt(all.size());
		for (Properties m : all) {
			out.writeInt(num(m, "id"));
			out.writeInt(num(m, "type"));
			for (String key : new String[] { "date", "matchNo", "series", "venue", "teamA", "teamB", "result" })
				out.writeString(m.getProperty(key));
		}
	}

	/**
	 * Match mi's scorecard (model.FullScoreCard): int innings, each {string batting team, int n,
	 * n x batter, 5 extras, score, wickets, overs, string bowling team, int n, n x bowler, string
	 * fall of wickets}; or with minfo=1 its match info (model.MatchInfo): string date, int n, n x
	 * "Heading=Value". Unknown match: int 0 and an alert (no info lines with minfo=1).
	 */
	void recentMatchData(Map<String, String> params, Reply out) throws IOException {
		Properties m = null;
		List<Properties> matches = recent();
		matches.addAll(server.records("live")); // the current matches too: their info (data/live/), no scorecard
		for (Properties r : matches)
			if (num(r, "id") == StubServer.intParam(params, "mi", 0))
				m = r;
		boolean info = StubServer.intParam(params, "minfo", 0) == 1;
		if (m != null && info) {
			out.writeString(m.getProperty("date"));
			List<String[]> lines = rows(m, "info.");
			out.writeInt(lines.size());
			for (String[] line : lines)
				out.writeString(line[0]);
			return;
		}
		int innings = 0;
		while (m != null && m.getProperty("inn" + (innings + 1) + ".team") != null)
			innings++;
		if (info)
			out.writeString("");
		if (innings == 0 || info) {
			out.writeInt(0);
			if (!info)
				alert(out, "Info", "No scorecard for match " + params.get("mi") + ".");
			return;
		}
		out.writeInt(innings);
		for (int i = 1; i <= innings; i++) {
			String inn = "inn" + i + ".";
			out.writeString(m.getProperty(inn + "team"));
			List<String[]> batters = rows(m, inn + "bat.");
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
			// wides|no balls|leg byes|byes|penalty|score|wickets|overs
			for (String s : m.getProperty(inn + "total").split("\\|", -1))
				out.writeString(s);
			out.writeString(m.getProperty(inn + "bowlTeam"));
			List<String[]> bowlers = rows(m, inn + "bowl.");
			out.writeInt(bowlers.size());
			for (String[] f : bowlers) {
				// id|name|overs|maidens|runs|wickets|no balls|wides|economy
				out.writeInt(Integer.parseInt(f[0]));
				out.writeString(f[1]);
				out.writeInt(0); // an int the app skips
				for (int j = 2; j <= 8; j++)
					out.writeString(f[j]);
			}
			out.writeString(m.getProperty(inn + "fow", ""));
		}
	}

	/**
	 * The series of data/fixtures/series/: int n, n x {int id, string name, int 1 (a tournament) +
	 * int its type, or int 0 + int k, k x {int type, string title, string result}}.
	 */
	void seriesList(Map<String, String> params, Reply out) throws IOException {
		List<Properties> all = server.records("fixtures/series");
		if (all.isEmpty()) {
			out.writeInt(0);
			alert(out, "Info", "No results yet.");
			return;
		}
		out.writeInt(all.size());
		for (Properties s : all) {
			out.writeInt(num(s, "id"));
			out.writeString(s.getProperty("name"));
			List<String[]> types = rows(s, "type.");
			boolean tournament = types.isEmpty();
			out.writeInt(tournament ? 1 : 0);
			if (tournament) {
				out.writeInt(num(s, "matchType"));
				continue;
			}
			out.writeInt(types.size());
			for (String[] t : types) {
				out.writeInt(Integer.parseInt(t[0]));
				out.writeString(t[1]);
				out.writeString(t[2]);
			}
		}
	}

	private Properties series(int id) throws IOException {
		for (Properties s : server.records("fixtures/series"))
			if (num(s, "id") == id)
				return s;
		return null;
	}

	/** Series tid's types: int n, int tid, n x {string title, string result, int type}; none: int 0, int tid, alert. */
	void seriesTypes(Map<String, String> params, Reply out) throws IOException {
		Properties s = series(StubServer.intParam(params, "tid", 0));
		List<String[]> types = s == null ? new ArrayList<String[]>() : rows(s, "type.");
		out.writeInt(types.size());
		out.writeInt(StubServer.intParam(params, "tid", 0));
		if (types.isEmpty()) {
			alert(out, "Info", "No series types for " + params.get("tid") + ".");
			return;
		}
		for (String[] t : types) {
			out.writeString(t[1]);
			out.writeString(t[2]);
			out.writeInt(Integer.parseInt(t[0]));
		}
	}

	/**
	 * The played matches of series tid and type: int n, n x {string date, int id, string result},
	 * int 1 + points table when the series has one (int qualifiers, int groups, each {string
	 * name, int n, n x 7 strings: team, P, W, L, T, points, net run rate}), else int 0. None: int 0.
	 */
	void seriesData(Map<String, String> params, Reply out) throws IOException {
		List<Properties> matches = new ArrayList<Properties>();
		for (Properties m : recent())
			if (num(m, "seriesId") == StubServer.intParam(params, "tid", 0) && num(m, "type") == StubServer.intParam(params, "type", -1))
				matches.add(m);
		out.writeInt(matches.size());
		for (Properties m : matches) {
			out.writeString(m.getProperty("date"));
			out.writeInt(num(m, "id"));
			out.writeString(m.getProperty("result"));
		}
		if (matches.isEmpty())
			return;
		Properties s = series(StubServer.intParam(params, "tid", 0));
		List<String[]> groups = s == null ? new ArrayList<String[]>() : rows(s, "group.");
		out.writeInt(groups.isEmpty() ? 0 : 1);
		if (!groups.isEmpty())
			pointsTable(s, groups, out);
	}

	/** int qualifiers, int groups, each {string name, int teams, teams x 7 strings}. */
	private void pointsTable(Properties s, List<String[]> groups, Reply out) {
		out.writeInt(num(s, "qualifiers"));
		out.writeInt(groups.size());
		for (int g = 1; g <= groups.size(); g++) {
			out.writeString(groups.get(g - 1)[0]);
			List<String[]> teams = rows(s, "group." + g + ".");
			out.writeInt(teams.size());
			for (String[] t : teams)
				for (String v : t)
					out.writeString(v);
		}
	}

	/** The ranking categories under prid (none: the top ones): int n, n x {int id, string name, int parent, int ranking type}. */
	void rankTypes(Map<String, String> params, Reply out) throws IOException {
		int parent = StubServer.intParam(params, "prid", 0);
		List<String[]> types = new ArrayList<String[]>();
		for (String[] t : rows(file("rankings"), "type."))
			if (Integer.parseInt(t[2]) == parent)
				types.add(t);
		if (types.isEmpty()) {
			out.writeInt(0);
			alert(out, "Info", "No rankings under " + parent + ".");
			return;
		}
		out.writeInt(types.size());
		for (String[] t : types) {
			out.writeInt(Integer.parseInt(t[0]));
			out.writeString(t[1]);
			out.writeInt(Integer.parseInt(t[2]));
			out.writeInt(Integer.parseInt(t[3]));
		}
	}

	/**
	 * The rankings of category prid. Teams (rt 1): int n, n x {int id, string name, short name, int
	 * matches, points, rating, int rt}. Players: int n, n x {int id, string name, team, team short
	 * name, int bowler, int points, int rt}. None: an alert.
	 */
	void rankings(Map<String, String> params, Reply out) throws IOException {
		Properties data = file("rankings");
		Map<String, Properties> teams = teams();
		int rt = StubServer.intParam(params, "rt", 0);
		List<String[]> rows = rows(data, "rank." + params.get("prid") + ".");
		if (rows.isEmpty()) {
			out.writeInt(0);
			alert(out, "Info", "No rankings in this category yet.");
			return;
		}
		out.writeInt(rows.size());
		for (String[] r : rows) {
			out.writeInt(Integer.parseInt(r[0]));
			if (rt == 1) {
				// team id|matches|points|rating
				out.writeString(name(teams, r[0]));
				out.writeString(data.getProperty("short." + r[0]));
				for (int i = 1; i <= 3; i++)
					out.writeInt(Integer.parseInt(r[i]));
			} else {
				// player id|bowler (1 or 0)|points
				String[] p = player(teams, r[0]);
				out.writeString(p[2]);
				out.writeString(name(teams, p[0]));
				out.writeString(data.getProperty("short." + p[0]));
				out.writeInt(Integer.parseInt(r[1]));
				out.writeInt(Integer.parseInt(r[2]));
			}
			out.writeInt(rt);
		}
	}

	/** int 1, int n, n x {int id, string name}; none: int 0, then an alert. */
	void seasons(Map<String, String> params, Reply out) throws IOException {
		List<String[]> seasons = rows(file("seasons"), "season.");
		out.writeInt(seasons.isEmpty() ? 0 : 1);
		if (seasons.isEmpty()) {
			alert(out, "Info", "No seasons yet.");
			return;
		}
		out.writeInt(seasons.size());
		for (String[] s : seasons) {
			out.writeInt(Integer.parseInt(s[0]));
			out.writeString(s[1]);
		}
	}

	/** The ALERT tail the app's parsers read after their "none" count: int type 5 (info), string title, string message. */
	private static void alert(Reply out, String title, String message) {
		out.writeInt(5);
		out.writeString(title);
		out.writeString(message);
	}

	/** data/fixtures/NAME.properties; empty when absent. */
	private Properties file(String name) throws IOException {
		return load(new File(server.dataDir, "fixtures/" + name + ".properties"));
	}

	private static Properties load(File f) throws IOException {
		Properties p = new Properties();
		if (f.isFile())
			try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
				p.load(in);
			}
		return p;
	}

	/** The values of prefix1, prefix2, ... in a row, each split at '|'. */
	private static List<String[]> rows(Properties p, String prefix) {
		List<String[]> rows = new ArrayList<String[]>();
		for (int i = 1; p.getProperty(prefix + i) != null; i++)
			rows.add(p.getProperty(prefix + i).split("\\|", -1));
		return rows;
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}

	private static long gmt(String time) throws IOException {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return f.parse(time).getTime();
		} catch (ParseException e) {
			throw new IOException(e);
		}
	}
}
