package com.rennevan.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend: news, the server's menu tree and downloads, read from data/content/
 * (news/NNN.properties, one article each; series.properties; downloads.properties). Each action is one
 * method, registered in register().
 */
class ContentActions {

	/** The alert record's type for a plain message (PopUpScreen's info alert). */
	private static final int ALERT_INFO = 5;

	private final StubServer server;

	ContentActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on("/news/news-item.action", this::newsList);
		server.on("/news/detail-news.action", this::newsDetail);
		server.on("/application-sub-menus.action", this::subMenu);
		server.on("/download/download-catagory.action", this::categories);
		server.on("/download/download-selected-cat-list.action", this::categoryItems);
	}

	/**
	 * The reply model.NewsList reads: the articles newer than lastNewsItemId (-1: all), newest first, as
	 * int n, n x {int id, str title, str date}, then n x {int 1 + image, or int 0}; none: int 0 and an alert.
	 */
	void newsList(Map<String, String> params, Reply out) throws IOException {
		int last = StubServer.intParam(params, "lastNewsItemId", -1);
		List<Properties> news = new ArrayList<Properties>();
		for (Properties article : server.records("content/news"))
			if (num(article, "id") > last)
				news.add(0, article);
		out.writeInt(news.size());
		if (news.isEmpty()) {
			alert(out, "News", "No newer news.");
			return;
		}
		for (Properties article : news) {
			out.writeInt(num(article, "id"));
			out.writeString(article.getProperty("title"));
			out.writeString(article.getProperty("date"));
		}
		for (Properties article : news)
			image(article.getProperty("image"), out);
	}

	/** The reply model.NewsDetail reads for newsItemId: int 1, headline, date, source, text, comments, image. */
	void newsDetail(Map<String, String> params, Reply out) throws IOException {
		int id = StubServer.intParam(params, "newsItemId", 0);
		for (Properties article : server.records("content/news"))
			if (num(article, "id") == id) {
				out.writeInt(1);
				for (String key : new String[] { "title", "date", "source", "text", "comments" })
					out.writeString(article.getProperty(key, ""));
				image(article.getProperty("image"), out);
				return;
			}
		out.writeInt(0);
		alert(out, "News", "This article is no longer available.");
	}

	/**
	 * The node of the menu tree the request asks for (smid; -1: the menu's first node, menu.MMID), in the
	 * format of the node's type (the row's view type, whose parser the app chose). Pages (type 19): pn, pSize.
	 */
	void subMenu(Map<String, String> params, Reply out) throws IOException {
		Properties tree = load("content/series.properties");
		String id = params.get("smid");
		if ("-1".equals(id))
			id = tree.getProperty("menu." + params.get("mmid"));
		String type = id == null ? null : tree.getProperty(id + ".type");
		String alert = id == null ? null : tree.getProperty(id + ".alert");
		if (type == null || alert != null) {
			String[] f = (alert == null ? "Info|Not available." : alert).split("\\|", 2);
			out.writeInt(0);
			alert(out, f[0], f[1]);
			return;
		}
		// every format but the tournament's (whose first int is its match count) leads with 1: "data follows"
		if (!type.equals("10"))
			out.writeInt(1);
		switch (Integer.parseInt(type)) {
		case 1: // model.SingleLine: n x {id, title, view type, server type, no images}
			String[] rows = tree.getProperty(id + ".rows").split(",");
			out.writeInt(rows.length);
			for (String row : rows) {
				out.writeInt(Integer.parseInt(row));
				out.writeString(tree.getProperty(row + ".title"));
				out.writeInt(Integer.parseInt(tree.getProperty(row + ".type")));
				out.writeInt(Integer.parseInt(tree.getProperty(row + ".type")));
				out.writeInt(0);
				out.writeInt(0);
			}
			break;
		case 2: // model.TwoSmallLines: n x {line 1, line 2}
			List<String> lines = list(tree, id + ".line.");
			out.writeInt(lines.size());
			for (String line : lines) {
				String[] f = line.split("\\|", 2);
				out.writeString(f[0]);
				out.writeString(f[1]);
			}
			break;
		case 3: // model.TwoLargeLines: n x {id, title, text, no image, view type, server type}
			rows = tree.getProperty(id + ".rows").split(",");
			out.writeInt(rows.length);
			for (String row : rows) {
				out.writeInt(Integer.parseInt(row));
				out.writeString(tree.getProperty(row + ".title"));
				out.writeString(tree.getProperty(row + ".text", ""));
				out.writeInt(0);
				out.writeInt(Integer.parseInt(tree.getProperty(row + ".type")));
				out.writeInt(Integer.parseInt(tree.getProperty(row + ".type")));
			}
			break;
		case 4: // model.ImageText: title, text, image
			out.writeString(tree.getProperty(id + ".title"));
			out.writeString(tree.getProperty(id + ".text"));
			image(tree.getProperty(id + ".image"), out);
			break;
		case 5: // model.HeadingDetail: n x {"heading=detail", no image}
			lines = list(tree, id + ".line.");
			out.writeInt(lines.size());
			for (String line : lines) {
				out.writeString(line);
				out.writeInt(0);
			}
			break;
		case 6: // model.HeadingDetailMultiple: image (with its place), then n x "name=data"
			byte[] image = imageBytes(tree.getProperty(id + ".image"));
			out.writeInt(image == null ? 0 : 1);
			if (image != null) {
				out.writeInt(1);
				out.writeImage(image);
			}
			lines = list(tree, id + ".line.");
			out.writeInt(lines.size());
			for (String line : lines)
				out.writeString(line);
			break;
		case 7: // model.TableFormat: selected teams, groups of {name, teams of {no flag, team, P, W, L, T, Pts, NRR}}
			out.writeInt(0);
			groups(list(tree, id + ".team."), out, true);
			break;
		case 10: // model.TournamentTab: matches {date, id, result}, then a points table when the node has one
			lines = list(tree, id + ".match.");
			out.writeInt(lines.size());
			for (String line : lines) {
				String[] f = line.split("\\|");
				out.writeString(f[0]);
				out.writeInt(Integer.parseInt(f[1]));
				out.writeString(f[2]);
			}
			List<String> teams = list(tree, id + ".team.");
			out.writeInt(teams.isEmpty() ? 0 : 1);
			if (!teams.isEmpty()) {
				out.writeInt(0);
				groups(teams, out, false);
			}
			break;
		case 19: // model.GridItem: the page pn of pSize cells, the page count, cells {id, name, action, [sms], 0, no image, url}
			List<String> cells = list(tree, id + ".cell.");
			int size = Math.max(1, StubServer.intParam(params, "pSize", 9));
			int page = Math.max(1, StubServer.intParam(params, "pn", 1));
			int from = Math.min(cells.size(), (page - 1) * size), to = Math.min(cells.size(), from + size);
			out.writeInt(to - from);
			out.writeInt((cells.size() + size - 1) / size);
			for (String cell : cells.subList(from, to)) {
				String[] f = cell.split("\\|");
				out.writeInt(Integer.parseInt(f[0]));
				out.writeString(f[1]);
				out.writeInt(Integer.parseInt(f[2]));
				if (f.length > 4)
					out.writeString(f[4]);
				out.writeInt(0);
				out.writeInt(0);
				out.writeString(f[3]);
			}
			break;
		}
	}

	/** The download categories model.DownloadSection reads: int 1, n x {id, name, view type}. */
	void categories(Map<String, String> params, Reply out) throws IOException {
		List<String> cats = list(load("content/downloads.properties"), "cat.");
		out.writeInt(1);
		out.writeInt(cats.size());
		for (String cat : cats) {
			String[] f = cat.split("\\|");
			out.writeInt(Integer.parseInt(f[0]));
			out.writeString(f[1]);
			out.writeInt(Integer.parseInt(f[2]));
		}
	}

	/**
	 * The page pn (pSize items) of category cid that model.DownloadItem reads: int 1, items on the page,
	 * items in all, page size, then the items {id, name[, thumbnail when the category's view type is 2]}.
	 * A category without items: int 0 and an alert.
	 */
	void categoryItems(Map<String, String> params, Reply out) throws IOException {
		Properties data = load("content/downloads.properties");
		String cid = params.get("cid");
		List<String> items = list(data, "item." + cid + ".");
		if (items.isEmpty()) {
			out.writeInt(0);
			alert(out, "Downloads", "Nothing to download here yet.");
			return;
		}
		boolean grid = false;
		for (String cat : list(data, "cat."))
			if (cat.startsWith(cid + "|"))
				grid = cat.endsWith("|2");
		int size = Math.max(1, StubServer.intParam(params, "pSize", 10));
		int page = Math.max(1, StubServer.intParam(params, "pn", 1));
		int from = Math.min(items.size(), (page - 1) * size), to = Math.min(items.size(), from + size);
		out.writeInt(1);
		out.writeInt(to - from);
		out.writeInt(items.size());
		out.writeInt(size);
		for (String item : items.subList(from, to)) {
			String[] f = item.split("\\|");
			out.writeInt(Integer.parseInt(f[0]));
			out.writeString(f[1]);
			if (grid)
				out.writeImage(server.bytes("content/thumb.png"));
		}
	}

	/** Points table rows group|team|P|W|L|T|Pts|NRR, grouped by consecutive group names; TableFormat's rows lead with a flag flag. */
	private static void groups(List<String> teams, Reply out, boolean flagFlag) {
		List<List<String[]>> groups = new ArrayList<List<String[]>>();
		for (String team : teams) {
			String[] f = team.split("\\|");
			if (groups.isEmpty() || !groups.get(groups.size() - 1).get(0)[0].equals(f[0]))
				groups.add(new ArrayList<String[]>());
			groups.get(groups.size() - 1).add(f);
		}
		out.writeInt(groups.size());
		for (List<String[]> group : groups) {
			out.writeString(group.get(0)[0]);
			out.writeInt(group.size());
			for (String[] f : group) {
				if (flagFlag)
					out.writeInt(0);
				for (int i = 1; i < f.length; i++)
					out.writeString(f[i]);
			}
		}
	}

	/** The alert record: type, title, message. */
	private static void alert(Reply out, String title, String message) {
		out.writeInt(ALERT_INFO);
		out.writeString(title);
		out.writeString(message);
	}

	/** int 1 + the data file's bytes, or int 0 when there is none. */
	private void image(String name, Reply out) throws IOException {
		byte[] image = imageBytes(name);
		out.writeInt(image == null ? 0 : 1);
		if (image != null)
			out.writeImage(image);
	}

	private byte[] imageBytes(String name) throws IOException {
		return name == null ? null : server.bytes(name);
	}

	private Properties load(String name) throws IOException {
		Properties data = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(new File(server.dataDir, name)), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		return data;
	}

	/** The values of prefix1, prefix2, ... in a row. */
	private static List<String> list(Properties data, String prefix) {
		List<String> values = new ArrayList<String>();
		while (data.getProperty(prefix + (values.size() + 1)) != null)
			values.add(data.getProperty(prefix + (values.size() + 1)));
		return values;
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}
}
