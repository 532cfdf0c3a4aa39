package com.rennevan.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the app's backend: the pavilion chat (/chat/...), contacts, friends, the crowd's
 * comments and the social posts, from the files of data/social/. What the app sends (groups,
 * members, messages with their files, friends, comments, posts) is kept in this object, so later
 * replies and the next poll show it. Each action is one method, registered in register().
 */
class SocialActions {

	static final String DATE = "yyyy-MM-dd HH:mm:ss";

	static class User {
		int id;
		String name, phone;
	}

	static class Group {
		int id, type;
		String title;
		List<Integer> members = new ArrayList<Integer>();
	}

	static class Comment {
		int id, contentType, contentId, parent, user;
		String date, text;
	}

	static class Post {
		String id, date, text, parent;
		int user, kind;
	}

	static class Message {
		int id, group, sender, type = 1, fileType;
		String text, date, file;
		byte[] bytes;
	}

	private final StubServer server;
	final Map<Integer, User> users = new TreeMap<Integer, User>();
	final Map<Integer, Group> groups = new TreeMap<Integer, Group>();
	final Map<Integer, Message> messages = new TreeMap<Integer, Message>();
	final TreeMap<Integer, Comment> comments = new TreeMap<Integer, Comment>();
	/** user -> the users who asked to be friends (friends share each other's pavilions) */
	final Map<Integer, Set<Integer>> requests = new TreeMap<Integer, Set<Integer>>();
	/** "user>friend" for each friend the user blocked */
	final Set<String> blocked = new LinkedHashSet<String>();
	/** "KIND.USER" -> the user's contacts of that kind (data/social/contacts.properties) */
	final Properties contacts = new Properties();
	/** the phone numbers invited by SMS, and the posts and replies of the social tab, in order */
	final List<String> invited = new ArrayList<String>();
	final List<Post> posts = new ArrayList<Post>();

	SocialActions(StubServer server) {
		this.server = server;
	}

	void register() {
		try {
			load();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.on("/chat/get-message.action", this::getMessages);
		server.on("/chat/send-message.action", this::sendMessage);
		server.on("/chat/create-group.action", this::createGroup);
		server.on("/chat/add-new-friend.action", this::addToGroup);
		server.on("/chat/update-group-info.action", this::renameGroup);
		server.on("/user/update-user-contact.action", this::syncContacts);
		server.on("/user/view-user-comments.action", this::viewComments);
		server.on("/user/user-suggestion.action", this::addComment);
		server.on("/chat/invite-friend.action", this::inviteFriend);
		server.on("/chat/receive-friend-request.action", this::friendRequests);
		server.on("/chat/response-friends-invitation.action", this::answerRequest);
		server.on("/chat/unfriend.action", this::block);
		server.on("/user/pavilion/load-contacts.action", this::loadContacts);
		server.on("/user/pavilion/send-invitation.action", this::sendInvitation);
		server.on("/user/crowd/my-social-post.action", this::socialPost);
		server.on("/user/crowd/my-social-comments.action", this::socialReply);
		server.on("/user/crowd/my-social-detail.action", this::socialReplies);
		server.on("/user/pavilion/my-pavilions.action", this::myPavilion);
		server.on("/user/pavilion/my-friends.action", this::myFriends);
		server.on("/user/pavilion/start-conversation.action", this::startConversation);
		server.on("/user/pavilion/edit-conversation-title.action", this::renameConversation);
		server.on("/user/pavilion/leave-from-conversasation.action", this::leaveConversation);
		server.on("/user/pavilion/add-user-to-conversasation.action", this::joinConversation);
	}

	private void load() throws IOException {
		for (Map.Entry<Integer, String[]> e : table("users").entrySet()) {
			User u = new User();
			u.id = e.getKey();
			u.name = e.getValue()[0];
			u.phone = e.getValue()[1];
			users.put(u.id, u);
		}
		for (Map.Entry<Integer, String[]> e : table("groups").entrySet()) {
			Group g = new Group();
			g.id = e.getKey();
			g.type = Integer.parseInt(e.getValue()[0]);
			g.title = e.getValue()[1];
			g.members.addAll(ids(e.getValue()[2], ","));
			groups.put(g.id, g);
		}
		for (Map.Entry<Integer, String[]> e : table("messages").entrySet()) {
			Message m = new Message();
			m.id = e.getKey();
			m.group = Integer.parseInt(e.getValue()[0]);
			m.sender = Integer.parseInt(e.getValue()[1]);
			m.date = e.getValue()[2];
			m.text = e.getValue()[3];
			if (e.getValue().length > 6) {
				m.type = Integer.parseInt(e.getValue()[4]);
				m.fileType = Integer.parseInt(e.getValue()[5]);
				m.file = e.getValue()[6];
				m.bytes = server.bytes("social/files/" + m.file);
			}
			messages.put(m.id, m);
		}
		loadComments();
		for (Map.Entry<Object, Object> e : properties("friends").entrySet())
			requests.put(Integer.parseInt(((String) e.getKey()).substring("requests.".length()).trim()),
					new LinkedHashSet<Integer>(ids((String) e.getValue(), ",")));
		contacts.putAll(properties("contacts"));
	}

	private void loadComments() throws IOException {
		for (Map.Entry<Integer, String[]> e : table("comments").entrySet()) {
			Comment c = new Comment();
			c.id = e.getKey();
			c.contentType = Integer.parseInt(e.getValue()[0]);
			c.contentId = Integer.parseInt(e.getValue()[1]);
			c.parent = Integer.parseInt(e.getValue()[2]);
			c.user = Integer.parseInt(e.getValue()[3]);
			c.date = e.getValue()[4];
			c.text = e.getValue()[5];
			comments.put(c.id, c);
		}
	}

	/** data/social/NAME.properties as id -> the value's '|' fields, ids in order; empty when absent. */
	private Map<Integer, String[]> table(String name) throws IOException {
		Map<Integer, String[]> rows = new TreeMap<Integer, String[]>();
		for (Map.Entry<Object, Object> e : properties(name).entrySet())
			rows.put(Integer.parseInt(((String) e.getKey()).trim()), ((String) e.getValue()).split("\\|", -1));
		return rows;
	}

	Properties properties(String name) throws IOException {
		Properties p = new Properties();
		File file = new File(server.dataDir, "social/" + name + ".properties");
		if (file.isFile())
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				p.load(in);
			}
		return p;
	}

	/** "12==13==" or "12,13" as [12, 13]; blanks and non-numbers are skipped. */
	static List<Integer> ids(String list, String separator) {
		List<Integer> ids = new ArrayList<Integer>();
		if (list != null)
			for (String id : list.split(separator))
				try {
					ids.add(Integer.parseInt(id.trim()));
				} catch (NumberFormatException e) {
					// an empty part
				}
		return ids;
	}

	static String now() {
		return new SimpleDateFormat(DATE).format(new Date());
	}

	String name(int userId) {
		User u = users.get(userId);
		return u == null ? "" : u.name;
	}

	/** The user's own pavilion (type 3, the user first among its members), or null. */
	Group pavilion(int userId) {
		for (Group g : groups.values())
			if (g.type == 3 && !g.members.isEmpty() && g.members.get(0) == userId)
				return g;
		return null;
	}

	/**
	 * A user AccountActions registers, with the pavilion its reply names (title as the app's
	 * Constants.DEFAULT_PAVILION_GROUP_NAME): the chat knows the members (id, name, phone; the
	 * user first) and the pavilion.
	 */
	synchronized void join(int pavilion, List<Properties> members) {
		Group g = new Group();
		g.id = pavilion;
		g.type = 3;
		g.title = "My Pavilion";
		for (Properties p : members) {
			User u = new User();
			u.id = Integer.parseInt(p.getProperty("id").trim());
			u.name = p.getProperty("name");
			u.phone = p.getProperty("phone");
			users.put(u.id, u);
			g.members.add(u.id);
		}
		groups.put(g.id, g);
	}

	/** The user of the request: p.userId, else the key HTTPWorker sends as uc. */
	static int user(Map<String, String> params) {
		return StubServer.intParam(params, "p.userId", StubServer.intParam(params, "uc", 0));
	}

	/**
	 * A network's delay, for the replies whose screens first start a progress screen: the app
	 * closes that screen when the reply is read, so the reply must not come before the screen.
	 */
	static void latency() {
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void alert(Reply out, String title, String body) {
		out.writeInt(5);
		out.writeString(title);
		out.writeString(body);
	}

	private List<Message> messagesOf(int groupId) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages.values())
			if (m.group == groupId)
				list.add(m);
		return list;
	}

	/** MEMBERS: int n, n x {int id, str name, int 0 (no picture)}. */
	private void members(Group g, Reply out) {
		out.writeInt(g.members.size());
		for (int id : g.members) {
			out.writeInt(id);
			out.writeString(name(id));
			out.writeInt(0);
		}
	}

	/**
	 * The poll of model.ReceiveGroupMessages. 1: the asked group's members (when
	 * p.memberListRequired), then 2: its messages after p.lastMessageReceivedId (the last
	 * p.maxMessagesLimit; a file message carries its file), then 3: every group of the user with
	 * its message count and members.
	 */
	synchronized void getMessages(Map<String, String> params, Reply out) {
		int userId = user(params);
		Group asked = groups.get(StubServer.intParam(params, "p.groupId", 0));
		if (asked != null && !asked.members.contains(userId))
			asked = null;
		if (asked != null && "true".equals(params.get("p.memberListRequired"))) {
			out.writeInt(1);
			out.writeInt(asked.id);
			members(asked, out);
		}
		out.writeInt(2);
		List<Message> list = new ArrayList<Message>();
		if (asked != null)
			for (Message m : messagesOf(asked.id))
				if (m.id > StubServer.intParam(params, "p.lastMessageReceivedId", 0))
					list.add(m);
		int max = StubServer.intParam(params, "p.maxMessagesLimit", 100);
		if (list.size() > max)
			list = list.subList(list.size() - max, list.size());
		out.writeInt(list.size());
		for (Message m : list) {
			out.writeInt(m.sender);
			out.writeString(name(m.sender));
			out.writeInt(m.id);
			out.writeString(m.text);
			out.writeString(m.date);
			out.writeInt(m.type);
			if (m.type == 2 || m.type == 4) {
				out.writeInt(m.bytes == null ? 0 : 1);
				if (m.bytes != null) {
					out.writeString(m.file);
					out.writeInt(m.fileType);
					out.writeImage(m.bytes);
				}
			}
		}
		out.writeInt(list.isEmpty() ? 0 : list.get(list.size() - 1).id);
		out.writeInt(3);
		List<Group> mine = new ArrayList<Group>();
		for (Group g : groups.values())
			if (g.members.contains(userId))
				mine.add(g);
		out.writeInt(mine.size());
		for (Group g : mine) {
			List<Message> all = messagesOf(g.id);
			out.writeInt(g.id);
			out.writeInt(g.type);
			out.writeString(g.title);
			out.writeInt(all.size());
			out.writeString(all.isEmpty() ? "" : all.get(all.size() - 1).date);
			out.writeInt(1);
			members(g, out);
		}
	}

	/**
	 * model.SendMessage: int 1, the new message's id, its date, the sender's random code, the
	 * group, the text, the file type, then 1 (no message batch follows). A multipart upload keeps
	 * its part "file", served back by the next poll.
	 */
	synchronized void sendMessage(Map<String, String> params, Reply out) {
		int userId = user(params);
		Group g = groups.get(StubServer.intParam(params, "p.groupId", 0));
		if (g == null || !g.members.contains(userId)) {
			out.writeInt(0);
			return;
		}
		Message m = new Message();
		m.id = messages.isEmpty() ? 1 : ((TreeMap<Integer, Message>) messages).lastKey() + 1;
		m.group = g.id;
		m.sender = userId;
		m.text = params.getOrDefault("p.message", "");
		m.date = now();
		m.type = StubServer.intParam(params, "p.messageType", 1);
		if (params.containsKey("file")) {
			m.bytes = params.get("file").getBytes(StandardCharsets.ISO_8859_1);
			m.file = params.get("file.filename");
			m.fileType = StubServer.intParam(params, "file.type", 1);
		}
		messages.put(m.id, m);
		out.writeInt(1);
		out.writeInt(m.id);
		out.writeString(m.date);
		out.writeString(params.get("p.randomCode"));
		out.writeInt(g.id);
		out.writeString(m.text);
		out.writeInt(m.fileType);
		out.writeInt(1);
	}

	/** model.CreateGroup: int 1, the new group's id, its date. Members: p.groupMemberIds and the user. */
	synchronized void createGroup(Map<String, String> params, Reply out) {
		Group g = new Group();
		g.id = ((TreeMap<Integer, Group>) groups).lastKey() + 1;
		g.type = StubServer.intParam(params, "p.groupType", 2);
		g.title = params.getOrDefault("p.groupTitle", "");
		Set<Integer> members = new LinkedHashSet<Integer>();
		members.add(user(params));
		members.addAll(ids(params.get("p.groupMemberIds"), "=="));
		g.members.addAll(members);
		groups.put(g.id, g);
		out.writeInt(1);
		out.writeInt(g.id);
		out.writeString(now());
	}

	/** model.AddUserToGroupChat: int 1 and a notice, or int 0 for an unknown group or user. */
	synchronized void addToGroup(Map<String, String> params, Reply out) {
		Group g = groups.get(StubServer.intParam(params, "p.groupId", 0));
		int friendId = StubServer.intParam(params, "friendId", 0);
		if (g == null || !users.containsKey(friendId)) {
			out.writeInt(0);
			return;
		}
		if (!g.members.contains(friendId))
			g.members.add(friendId);
		out.writeInt(1);
		alert(out, "Pavilion", name(friendId) + " joined the chat.");
	}

	/** model.UpdateGroupInfo: int 1 and a notice; the group keeps p.groupTitle. */
	synchronized void renameGroup(Map<String, String> params, Reply out) {
		latency();
		Group g = groups.get(StubServer.intParam(params, "p.groupId", 0));
		if (g == null) {
			out.writeInt(0);
			alert(out, "Error", "No such group.");
			return;
		}
		g.title = params.getOrDefault("p.groupTitle", "");
		out.writeInt(1);
		alert(out, "Pavilion", "Group name updated.");
	}

	/** The comments on the content of stype and cid that reply to none, newest first. */
	private List<Comment> topComments(Map<String, String> params, String type) {
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments.descendingMap().values())
			if (c.parent == 0 && c.contentType == StubServer.intParam(params, type, 0)
					&& c.contentId == StubServer.intParam(params, "cid", 0))
				list.add(c);
		return list;
	}

	/**
	 * Two readers share the action. With pn (model.CommentView): page pn of the replies to the
	 * comment pCommId, psize a page, oldest first. Otherwise (model.CommentList) the comments on
	 * the content: newer than l.from when it is above 0, else older than l.to when it is above 0,
	 * else the newest; 7 at most, newest first.
	 */
	synchronized void viewComments(Map<String, String> params, Reply out) {
		if (params.containsKey("pn")) {
			latency();
			thread(params, out);
			return;
		}
		int from = StubServer.intParam(params, "l.from", 0), to = StubServer.intParam(params, "l.to", 0);
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : topComments(params, "stype"))
			if (from > 0 ? c.id > from : to <= 0 || c.id < to)
				list.add(c);
		commentList(list.subList(0, Math.min(7, list.size())), out);
	}

	/** CommentList: int n, n x {id, date, text, user's name, user, type 0, no picture}, int notifications. */
	private void commentList(List<Comment> list, Reply out) {
		out.writeInt(list.size());
		if (list.isEmpty()) {
			alert(out, "Crowd", "No more comments.");
			return;
		}
		for (Comment c : list) {
			out.writeInt(c.id);
			out.writeString(c.date);
			out.writeString(c.text);
			out.writeString(name(c.user));
			out.writeInt(c.user);
			out.writeInt(0);
			out.writeInt(0);
		}
		out.writeInt(0);
	}

	/** CommentView: int n, str notifications, int total, int pages, n x {id, date, text, name, str, str}. */
	private void thread(Map<String, String> params, Reply out) {
		List<Comment> replies = new ArrayList<Comment>();
		for (Comment c : comments.values())
			if (c.parent == StubServer.intParam(params, "pCommId", 0))
				replies.add(c);
		int size = Math.max(1, StubServer.intParam(params, "psize", 7));
		int page = Math.max(1, StubServer.intParam(params, "pn", 1));
		List<Comment> list = replies.subList(Math.min(replies.size(), (page - 1) * size), Math.min(replies.size(), page * size));
		out.writeInt(list.size());
		if (list.isEmpty()) {
			alert(out, "Crowd", "No replies yet.");
			return;
		}
		out.writeString("0");
		out.writeInt(replies.size());
		out.writeInt((replies.size() + size - 1) / size);
		for (Comment c : list) {
			out.writeInt(c.id);
			out.writeString(c.date);
			out.writeString(c.text);
			out.writeString(name(c.user));
			out.writeString(String.valueOf(c.user));
			out.writeString("");
		}
	}

	/**
	 * A new comment by the user (uc) on the content st/cid, or a reply to the comment pCommId.
	 * The reply is the thread's first page (CommentView) for a reply, else the comments newer
	 * than l.from (CommentList).
	 */
	synchronized void addComment(Map<String, String> params, Reply out) {
		Comment c = new Comment();
		c.id = comments.isEmpty() ? 1 : comments.lastKey() + 1;
		c.contentType = StubServer.intParam(params, "st", 0);
		c.contentId = StubServer.intParam(params, "cid", 0);
		c.parent = Math.max(0, StubServer.intParam(params, "pCommId", 0));
		c.user = StubServer.intParam(params, "uc", 0);
		c.date = now();
		c.text = params.getOrDefault("suggdesc", "");
		comments.put(c.id, c);
		if (c.parent > 0) {
			Map<String, String> page = new java.util.HashMap<String, String>(params);
			page.put("pn", "1");
			latency();
			thread(page, out);
			return;
		}
		List<Comment> newer = new ArrayList<Comment>();
		for (Comment n : topComments(params, "st"))
			if (n.id > StubServer.intParam(params, "l.from", 0))
				newer.add(n);
		commentList(newer, out);
	}

	private Set<Integer> requestsTo(int userId) {
		if (!requests.containsKey(userId))
			requests.put(userId, new LinkedHashSet<Integer>());
		return requests.get(userId);
	}

	/** model.AddUserToPavilion: the user (userId) asks friendId to be friends. int 1 and a notice. */
	synchronized void inviteFriend(Map<String, String> params, Reply out) {
		int userId = StubServer.intParam(params, "userId", 0), friendId = StubServer.intParam(params, "friendId", 0);
		if (!users.containsKey(friendId)) {
			out.writeInt(0);
			alert(out, "Error", "No such user.");
			return;
		}
		requestsTo(friendId).add(userId);
		out.writeInt(1);
		alert(out, "Pavilion", "Invitation sent to " + name(friendId) + ".");
	}

	/** model.FriendRequestList: int n, n x {id, name, no picture}; or int 0 and a notice. */
	synchronized void friendRequests(Map<String, String> params, Reply out) {
		latency();
		Set<Integer> asking = requestsTo(StubServer.intParam(params, "userId", 0));
		out.writeInt(asking.size());
		if (asking.isEmpty())
			alert(out, "Friends", "No friend requests.");
		for (int id : asking) {
			out.writeInt(id);
			out.writeString(name(id));
			out.writeInt(0);
		}
	}

	/** model.AcceptIgnoreFriendRequest: status A joins both users' pavilions, D drops the request. */
	synchronized void answerRequest(Map<String, String> params, Reply out) {
		latency();
		int userId = StubServer.intParam(params, "userId", 0), friendId = StubServer.intParam(params, "friendId", 0);
		if (!requestsTo(userId).remove(friendId)) {
			out.writeInt(0);
			alert(out, "Error", "No such request.");
			return;
		}
		boolean accept = "A".equals(params.get("status"));
		for (int[] pair : new int[][] { { userId, friendId }, { friendId, userId } }) {
			Group pavilion = pavilion(pair[0]);
			if (accept && pavilion != null && !pavilion.members.contains(pair[1]))
				pavilion.members.add(pair[1]);
		}
		out.writeInt(1);
		alert(out, "Friends", accept ? name(friendId) + " is now your friend." : "Request ignored.");
	}

	/** model.BlockUnBlockFriendRequest: isBlock N blocks friendId for the user, Y unblocks. */
	synchronized void block(Map<String, String> params, Reply out) {
		latency();
		String pair = StubServer.intParam(params, "userId", 0) + ">" + StubServer.intParam(params, "friendId", 0);
		if ("N".equals(params.get("isBlock")))
			blocked.add(pair);
		else
			blocked.remove(pair);
		out.writeInt(1);
		alert(out, "Friends", blocked.contains(pair) ? "Blocked." : "Unblocked.");
	}

	/**
	 * model.PavilionContacts: the user's contacts of the kind tid: int 1, tid, int n, n x {name,
	 * number}; int 0 when there are none (the app then lists the phone's contacts).
	 */
	synchronized void loadContacts(Map<String, String> params, Reply out) {
		latency();
		int kind = StubServer.intParam(params, "tid", 0);
		List<Integer> ids = ids(contacts.getProperty(kind + "." + StubServer.intParam(params, "uc", 0)), ",");
		if (ids.isEmpty()) {
			out.writeInt(0);
			return;
		}
		out.writeInt(1);
		out.writeInt(kind);
		out.writeInt(ids.size());
		for (int id : ids) {
			out.writeString(name(id));
			out.writeString(users.get(id).phone);
		}
	}

	/**
	 * model.PavilionContactsInvitation: cdetail "name=number==..." names the invited contacts. A
	 * number of one of the stand-in's users gets a friend request from the user (uc); any other is
	 * kept as invited. Reply: int 1 and a notice.
	 */
	synchronized void sendInvitation(Map<String, String> params, Reply out) {
		latency();
		int userId = StubServer.intParam(params, "uc", 0), n = 0;
		for (String contact : params.getOrDefault("cdetail", "").split("==")) {
			int eq = contact.lastIndexOf('=');
			if (eq < 0)
				continue;
			String number = contact.substring(eq + 1).replaceAll("[^0-9]", "");
			User known = null;
			for (User u : users.values())
				if (u.phone.equals(number))
					known = u;
			if (known != null)
				requestsTo(known.id).add(userId);
			else
				invited.add(number);
			n++;
		}
		out.writeInt(1);
		alert(out, "Pavilion", "Invitation sent to " + n + " contacts.");
	}

	/**
	 * model.PostTwitterMessage: a post (mess) by the user (uc) on Twitter (tid 2): int 1, 2, then
	 * its date, id, text, the user's name, picture URL (none) and a notice. For Facebook (tid 1)
	 * the post is kept and the reply is int 0 and a notice.
	 */
	synchronized void socialPost(Map<String, String> params, Reply out) {
		Post p = new Post();
		p.id = String.valueOf(9001 + posts.size());
		p.kind = StubServer.intParam(params, "tid", 0);
		p.user = StubServer.intParam(params, "uc", 0);
		p.text = params.getOrDefault("mess", "");
		p.date = now();
		posts.add(p);
		if (p.kind != 2) {
			out.writeInt(0);
			alert(out, "Facebook", "Posted on your wall.");
			return;
		}
		out.writeInt(1);
		out.writeInt(2);
		out.writeString(p.date);
		out.writeString(p.id);
		out.writeString(p.text);
		out.writeString(name(p.user));
		out.writeString("");
		alert(out, "Twitter", "Tweeted.");
	}

	/** model.PostTwitterMessageReplies: a reply (mess) by the user (uc) to the post obj: int 1 and a notice. */
	synchronized void socialReply(Map<String, String> params, Reply out) {
		Post r = new Post();
		r.parent = params.getOrDefault("obj", "");
		r.id = "";
		r.user = StubServer.intParam(params, "uc", 0);
		r.text = params.getOrDefault("mess", "");
		r.date = now();
		posts.add(r);
		out.writeInt(1);
		alert(out, "Twitter", "Reply sent.");
	}

	/**
	 * model.TwitterReplies: the replies to each post of obj ("id==id=="): int 1, int n, n x {id,
	 * int m, m x {name, text, picture URL (none), date}}.
	 */
	synchronized void socialReplies(Map<String, String> params, Reply out) {
		String[] ids = params.getOrDefault("obj", "").split("==");
		out.writeInt(1);
		out.writeInt(ids.length);
		for (String id : ids) {
			List<Post> replies = new ArrayList<Post>();
			for (Post p : posts)
				if (id.equals(p.parent))
					replies.add(p);
			out.writeString(id);
			out.writeInt(replies.size());
			for (Post r : replies) {
				out.writeString(name(r.user));
				out.writeString(r.text);
				out.writeString("");
				out.writeString(r.date);
			}
		}
	}

	/** The older pavilion's title of a group: its own, else the other members' names. */
	private String title(Group g, int userId) {
		if (!g.title.isEmpty())
			return g.title;
		StringBuilder names = new StringBuilder();
		for (int id : g.members)
			if (id != userId)
				names.append(names.length() > 0 ? ", " : "").append(name(id));
		return names.toString();
	}

	/** CONVERSATION: int n, n x {the sender's name, text, date}. */
	private void conversation(Group g, Reply out) {
		List<Message> list = messagesOf(g.id);
		out.writeInt(list.size());
		for (Message m : list) {
			out.writeString(name(m.sender));
			out.writeString(m.text);
			out.writeString(m.date);
		}
	}

	/**
	 * model.MyPavilion (the older pavilion screens): int 1, the user's pavilion friends {id, name},
	 * then int 1 and the pavilion itself as the "send to all" conversation {id, title, messages};
	 * int 0 for a user without a pavilion.
	 */
	synchronized void myPavilion(Map<String, String> params, Reply out) {
		int userId = StubServer.intParam(params, "uc", 0);
		Group pavilion = pavilion(userId);
		if (pavilion == null) {
			out.writeInt(0);
			return;
		}
		out.writeInt(1);
		friends(pavilion, userId, out);
		out.writeInt(1);
		out.writeInt(pavilion.id);
		out.writeString(pavilion.title);
		conversation(pavilion, out);
	}

	/**
	 * model.MyFriends (the older pavilion): int n, then for n > 0 the type (gtype 2: the friends' pavilions the
	 * user is in; else 1: the user's conversations) and n x {id, title, int 0 unread, int m, m x {id, name}, messages}.
	 */
	synchronized void myFriends(Map<String, String> params, Reply out) {
		int userId = StubServer.intParam(params, "uc", 0);
		int type = StubServer.intParam(params, "gtype", 1) == 2 ? 2 : 1;
		List<Group> mine = new ArrayList<Group>();
		for (Group g : groups.values())
			if (g.members.contains(userId) && (type == 2 ? g.type == 3 && g.members.get(0) != userId : g.type != 3))
				mine.add(g);
		out.writeInt(mine.size());
		if (mine.isEmpty())
			return;
		out.writeInt(type);
		for (Group g : mine) {
			out.writeInt(g.id);
			out.writeString(title(g, userId));
			out.writeInt(0);
			out.writeInt(g.members.size());
			for (int id : g.members) {
				out.writeInt(id);
				out.writeString(name(id));
			}
			conversation(g, out);
		}
	}

	/** int n, n x {id, name}: the pavilion's members but the user. */
	private void friends(Group pavilion, int userId, Reply out) {
		out.writeInt(pavilion.members.size() - 1);
		for (int id : pavilion.members)
			if (id != userId) {
				out.writeInt(id);
				out.writeString(name(id));
			}
	}

	/**
	 * The message of the user (uc) to the conversation gid, or to a new one of userids ("id==")
	 * when gid is not one of the user's. For a new one (model.PavilionGroup and
	 * PavilionGroupConversation read it): int 1, its id, title, the sender, the text, the date.
	 * Otherwise (PavilionGroupConversation): int 1, the user's pavilion friends, then every
	 * conversation of the user {id, title, messages count, members, messages}.
	 */
	synchronized void startConversation(Map<String, String> params, Reply out) {
		latency();
		int userId = StubServer.intParam(params, "uc", 0);
		Group g = groups.get(StubServer.intParam(params, "gid", 0));
		boolean known = g != null && g.members.contains(userId);
		if (!known) {
			g = new Group();
			g.id = ((TreeMap<Integer, Group>) groups).lastKey() + 1;
			g.type = 2;
			g.title = "";
			g.members.add(userId);
			for (int id : ids(params.get("userids"), "=="))
				if (!g.members.contains(id))
					g.members.add(id);
			groups.put(g.id, g);
		}
		Message m = new Message();
		m.id = messages.isEmpty() ? 1 : ((TreeMap<Integer, Message>) messages).lastKey() + 1;
		m.group = g.id;
		m.sender = userId;
		m.text = params.getOrDefault("message", "");
		m.date = now();
		messages.put(m.id, m);
		out.writeInt(1);
		if (!known) {
			out.writeInt(g.id);
			out.writeString(title(g, userId));
			out.writeString(name(userId));
			out.writeString(m.text);
			out.writeString(m.date);
			return;
		}
		Group pavilion = pavilion(userId);
		if (pavilion == null) {
			out.writeInt(0);
			return;
		}
		friends(pavilion, userId, out);
		List<Group> mine = new ArrayList<Group>();
		for (Group c : groups.values())
			if (c.type != 3 && c.members.contains(userId))
				mine.add(c);
		out.writeInt(mine.size());
		for (Group c : mine) {
			out.writeInt(c.id);
			out.writeString(title(c, userId));
			out.writeInt(messagesOf(c.id).size());
			out.writeInt(c.members.size());
			for (int id : c.members) {
				out.writeInt(id);
				out.writeString(name(id));
			}
			conversation(c, out);
		}
	}

	/** model.ChangePavilionGroupTitle: int 1, the conversation gid keeps conTitle; int 0 and a notice for none. */
	synchronized void renameConversation(Map<String, String> params, Reply out) {
		Group g = groups.get(StubServer.intParam(params, "gid", 0));
		if (g == null) {
			out.writeInt(0);
			alert(out, "Error", "No such conversation.");
			return;
		}
		g.title = params.getOrDefault("conTitle", "");
		out.writeInt(1);
	}

	/** model.RemovePavilionGroupUser: memid leaves the conversation gid. int 1 and a notice. */
	synchronized void leaveConversation(Map<String, String> params, Reply out) {
		latency();
		Group g = groups.get(StubServer.intParam(params, "gid", 0));
		Integer member = StubServer.intParam(params, "memid", 0);
		boolean left = g != null && g.members.remove(member);
		out.writeInt(left ? 1 : 0);
		alert(out, "Pavilion", left ? name(member) + " left the conversation." : "Not a member.");
	}

	/** model.AddPavilionUserToConversation: the users of memid ("id==") join the conversation gid. int 1, or 0. */
	synchronized void joinConversation(Map<String, String> params, Reply out) {
		Group g = groups.get(StubServer.intParam(params, "gid", 0));
		if (g == null) {
			out.writeInt(0);
			return;
		}
		for (int id : ids(params.get("memid"), "=="))
			if (users.containsKey(id) && !g.members.contains(id))
				g.members.add(id);
		out.writeInt(1);
	}

	/**
	 * model.SyncContacts: the users whose phone numbers the app sends (comma separated, as
	 * Utils.getContacts gives them) join the user's pavilion. Reply: int 1, the pavilion's id and
	 * its members, each with "Y" (not blocked); int 0 and a notice when the user has no pavilion.
	 */
	synchronized void syncContacts(Map<String, String> params, Reply out) {
		latency();
		Group pavilion = pavilion(StubServer.intParam(params, "uc", 0));
		if (pavilion == null) {
			out.writeInt(0);
			alert(out, "Pavilion", "Register to sync your contacts.");
			return;
		}
		for (String number : params.getOrDefault("userId", "").split(","))
			for (User u : users.values())
				if (!number.trim().isEmpty() && number.replaceAll("[^0-9]", "").equals(u.phone) && !pavilion.members.contains(u.id))
					pavilion.members.add(u.id);
		out.writeInt(1);
		out.writeInt(pavilion.id);
		out.writeInt(pavilion.members.size());
		for (int id : pavilion.members) {
			out.writeInt(id);
			out.writeString(name(id));
			out.writeString(blocked.contains(pavilion.members.get(0) + ">" + id) ? "N" : "Y");
			out.writeInt(0);
		}
	}
}
