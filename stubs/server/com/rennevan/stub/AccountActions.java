package com.rennevan.stub;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's backend: the user account actions (register, profile, sign-in, password
 * reminder, feedback, extended profile) and the legacy home's hidden request, from the files of
 * data/account/. The users of data/account/users/ and the ones the app registers are kept here,
 * with what the app sends (profile changes, feedback, extended profile answers), so that later
 * replies show it. Each action is one method, registered in register().
 */
class AccountActions {

	private final StubServer server;
	private final SocialActions social;
	/** The schedule, which the legacy home's hidden request asks for too. */
	private final FixturesActions fixtures;
	private List<Properties> users;
	private final Map<String, Properties> answers = new HashMap<String, Properties>();
	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	AccountActions(StubServer server, SocialActions social, FixturesActions fixtures) {
		this.server = server;
		this.social = social;
		this.fixtures = fixtures;
	}

	void register() {
		server.on("/user/user-reg.action", slow(this::registerUser));
		server.on("/user/update-user-profile.action", slow(this::updateUserProfile));
		server.on("/user/user-pro-update.action", slow(this::profileUpdate));
		server.on("/user/user-signin.action", slow(this::signIn));
		server.on("/user/user-forgot-password.action", slow(this::forgotPassword));
		// feedback shares the action with the match comments (SocialActions): feedback names a subject
		StubServer.Action feedback = slow(this::feedback), comments = server.action("/user/user-suggestion.action");
		server.on("/user/user-suggestion.action", (params, out) ->
				(comments == null || params.containsKey("suggsub") ? feedback : comments).reply(params, out));
		server.on("/user/load-user-extended-profile.action", slow(this::extendedProfile));
		server.on("/application-hidden-request.action", slow(this::home));
	}

	/**
	 * Answers after a mobile network's round trip: the app opens its progress screen as a request
	 * starts, and the reply handlers close that screen, so the reply must not come first.
	 */
	private static StubServer.Action slow(StubServer.Action action) {
		return (params, out) -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			action.reply(params, out);
		};
	}

	/**
	 * Registration. With tid (ProfileInformationActivity), the reply model.UserRegistration reads:
	 * the user key (the user id), then 1, the "My Pavilion" group id and the other users as friends
	 * (id, name, "Y" for unblocked, no image), who join the chat (SocialActions) with that pavilion;
	 * or 0 and an alert when the email is another user's.
	 * Without tid (RegisteratinScreen), the reply model.Registration reads: 1, the key and an
	 * alert; or 0 and alert 29 with free user names when the user name is taken.
	 */
	synchronized void registerUser(Map<String, String> params, Reply out) throws IOException {
		String phone = params.get("phone"), email = params.get("email");
		if (params.containsKey("tid")) {
			Properties user = find("phone", phone);
			Properties owner = find("email", email);
			if (owner != null && owner != user) {
				out.writeString("");
				out.writeInt(0);
				alert(out, "Registration", "The email " + email + " belongs to another user.");
				return;
			}
			if (user == null)
				user = newUser();
			set(user, params, "phone", "name", "email");
			out.writeString(user.getProperty("id"));
			out.writeInt(1);
			out.writeInt(500 + num(user, "id"));
			List<Properties> friends = new ArrayList<Properties>(users());
			friends.remove(user);
			out.writeInt(friends.size());
			for (Properties friend : friends) {
				out.writeInt(num(friend, "id"));
				out.writeString(friend.getProperty("name"));
				out.writeString("Y");
				out.writeInt(0);
			}
			friends.add(0, user);
			social.join(500 + num(user, "id"), friends);
			return;
		}
		String name = params.get("uname");
		if (find("username", name) != null) {
			out.writeInt(0);
			out.writeInt(29);
			out.writeString("Registration");
			out.writeString("The user name " + name + " is taken.");
			out.writeInt(2);
			out.writeString(name + "1");
			out.writeString(name + "_cc");
			return;
		}
		Properties user = newUser();
		set(user, params, "phone", "email", "name", "age", "sex", "state", "uname", "pass");
		out.writeInt(1);
		out.writeString(user.getProperty("id"));
		alert(out, "Registration", "Welcome " + user.getProperty("name") + ", you are registered.");
	}

	/** The profile edit of model.UpdateProfile: the user by userId (the key); 1 and an alert, or 0 and an alert. */
	synchronized void updateUserProfile(Map<String, String> params, Reply out) throws IOException {
		Properties user = find("id", params.get("userId"));
		out.writeInt(user == null ? 0 : 1);
		if (user == null) {
			alert(out, "Profile", "No such user.");
			return;
		}
		set(user, params, "phone", "name", "email");
		alert(out, "Profile", "Your profile has been updated.");
	}

	/**
	 * With fb=y, the profile model.FacebookUpdateProfile stores: 1, then 1 and the profile of the
	 * user with the key uc (0 for an unknown key). Otherwise the update of RegisteratinScreen
	 * (model.Registration with isUpdateProfile): 1 and an alert, or 0 and an alert.
	 */
	synchronized void profileUpdate(Map<String, String> params, Reply out) throws IOException {
		Properties user = find("id", params.get("uc"));
		if ("y".equalsIgnoreCase(params.get("fb"))) {
			out.writeInt(1);
			out.writeInt(user == null ? 0 : 1);
			if (user != null) {
				user.setProperty("fb", "Y");
				for (String key : new String[] { "username", "password", "name", "phone", "email", "gender" })
					out.writeString(user.getProperty(key, ""));
				out.writeInt(num(user, "age"));
				out.writeString(user.getProperty("state", ""));
				out.writeString(user.getProperty("city", ""));
			}
			return;
		}
		out.writeInt(user == null ? 0 : 1);
		if (user == null) {
			alert(out, "Profile", "No such user.");
			return;
		}
		set(user, params, "phone", "email", "name", "age", "sex", "state", "uname", "pass");
		alert(out, "Profile", "Your profile has been updated.");
	}

	/**
	 * Sign-in (model.Login): the user by user name, or by email when fb=Y, whose password is pass:
	 * 1, the Facebook flag [and a token], 1 and the profile. Otherwise 0 and an alert.
	 */
	synchronized void signIn(Map<String, String> params, Reply out) throws IOException {
		boolean fb = "Y".equalsIgnoreCase(params.get("fb"));
		Properties user = find(fb ? "email" : "username", params.get("uname"));
		if (user == null || !user.getProperty("password", "").equals(params.get("pass"))) {
			out.writeInt(0);
			alert(out, "Sign in", "The user name or password is wrong.");
			return;
		}
		out.writeInt(1);
		out.writeInt(fb ? 1 : 0);
		if (fb)
			out.writeString("fb-" + user.getProperty("id"));
		out.writeInt(1);
		for (String key : new String[] { "id", "username", "password", "name", "phone", "email", "gender" })
			out.writeString(user.getProperty(key, ""));
		out.writeInt(num(user, "age"));
		out.writeString(user.getProperty("state", ""));
		out.writeString("device-" + user.getProperty("id"));
	}

	/** Password reminder (model.ForgetPassword) by user name (stype 1) or email (2): 1 and an alert, or 0 and an alert. */
	synchronized void forgotPassword(Map<String, String> params, Reply out) throws IOException {
		Properties user = find("1".equals(params.get("stype")) ? "username" : "email", params.get("svalue"));
		out.writeInt(user == null ? 0 : 1);
		if (user == null)
			alert(out, "Password", "No user has " + params.get("svalue") + ".");
		else
			alert(out, "Password", "Your password has been sent to " + user.getProperty("email") + ".");
	}

	/** Feedback (model.FeedBack), kept with the sender's key: -1 (done) and an alert that counts the sender's feedback. */
	synchronized void feedback(Map<String, String> params, Reply out) throws IOException {
		feedback.add(params);
		int mine = 0;
		for (Map<String, String> f : feedback)
			if (String.valueOf(f.get("uc")).equals(params.get("uc")))
				mine++;
		out.writeInt(-1);
		alert(out, "Feedback", "Thank you for your feedback (" + mine + " received from you).");
	}

	/**
	 * The extended profile (model.ExtendedProfile) of the user uc. save=N or Y keeps the answers
	 * sent (question id = value); save=N is answered with 1 alone, save=null or Y with 1 and page
	 * pn: the page, the page count, and each question of the page (id, title, the user's answer,
	 * type, description).
	 */
	synchronized void extendedProfile(Map<String, String> params, Reply out) throws IOException {
		Properties data = record("account/extended.properties");
		int pageSize = num(data, "pageSize");
		List<String[]> questions = new ArrayList<String[]>();
		for (int i = 1; data.getProperty("q." + i) != null; i++)
			questions.add(data.getProperty("q." + i).split("\\|", -1));
		String key = String.valueOf(params.get("uc"));
		if (!answers.containsKey(key))
			answers.put(key, new Properties());
		Properties mine = answers.get(key);
		String save = params.get("save");
		for (String[] q : questions)
			if (("N".equals(save) || "Y".equals(save)) && params.containsKey(q[0]))
				mine.setProperty(q[0], params.get(q[0]));
		out.writeInt(1);
		if ("N".equals(save))
			return;
		int pages = (questions.size() + pageSize - 1) / pageSize;
		int page = Math.max(1, Math.min(pages, StubServer.intParam(params, "pn", 1)));
		List<String[]> shown = questions.subList((page - 1) * pageSize, Math.min(questions.size(), page * pageSize));
		out.writeInt(page);
		out.writeInt(pages);
		out.writeInt(shown.size());
		for (String[] q : shown) {
			out.writeString(q[0]);
			out.writeString(q[1]);
			out.writeString(mine.getProperty(q[0], ""));
			out.writeString(q[2]);
			out.writeString(q[3]);
		}
	}

	/**
	 * The legacy home's hidden request (model.MainList), from data/account/home.properties: Facebook
	 * usage, the notifications counter, then 1 (menu follows), the rows that replace defaults, 1 and
	 * the brand rows, the brand's splash and logo images, the schedule's upcoming matches when the
	 * app asks for them (cs, 0 with reminders off), and the promotional-ads flag.
	 */
	void home(Map<String, String> params, Reply out) throws IOException {
		Properties home = record("account/home.properties");
		out.writeString(home.getProperty("fbUsage"));
		out.writeString(home.getProperty("notifications"));
		out.writeInt(1);
		rows(home, "menu.", out);
		out.writeInt(1);
		rows(home, "brand.", out);
		String[] images = home.getProperty("brandImages", "").trim().split("\\s+");
		out.writeInt(images.length == 2 ? 1 : 0);
		if (images.length == 2) {
			out.writeInt(1);
			out.writeImage(server.bytes("account/" + images[0]));
			out.writeImage(server.bytes("account/" + images[1]));
		}
		if (StubServer.intParam(params, "cs", 0) > 0)
			fixtures.upcoming(out);
		else
			out.writeInt(0);
		out.writeString(home.getProperty("showAdButton"));
	}

	/** n, then n x {id, title, next screen type, location, no selected image, no unselected image}. */
	private static void rows(Properties home, String prefix, Reply out) {
		int n = 0;
		while (home.getProperty(prefix + (n + 1)) != null)
			n++;
		out.writeInt(n);
		for (int i = 1; i <= n; i++) {
			String[] f = home.getProperty(prefix + i).split("\\|");
			out.writeInt(Integer.parseInt(f[0].trim()));
			out.writeString(f[1]);
			out.writeInt(Integer.parseInt(f[2].trim()));
			out.writeInt(Integer.parseInt(f[3].trim()));
			out.writeInt(0);
			out.writeInt(0);
		}
	}

	/** An alert of type 5 (an info box): type, title, message. */
	private static void alert(Reply out, String title, String message) {
		out.writeInt(5);
		out.writeString(title);
		out.writeString(message);
	}

	/** A UTF-8 .properties file of the data folder. */
	private Properties record(String name) throws IOException {
		Properties record = new Properties();
		record.load(new InputStreamReader(new ByteArrayInputStream(server.bytes(name)), StandardCharsets.UTF_8));
		return record;
	}

	private List<Properties> users() throws IOException {
		if (users == null)
			users = server.records("account/users");
		return users;
	}

	private Properties find(String key, String value) throws IOException {
		for (Properties user : users())
			if (value != null && value.equalsIgnoreCase(user.getProperty(key)))
				return user;
		return null;
	}

	private Properties newUser() throws IOException {
		int id = 101;
		for (Properties user : users())
			id = Math.max(id, num(user, "id") + 1);
		Properties user = new Properties();
		user.setProperty("id", String.valueOf(id));
		users().add(user);
		return user;
	}

	/** Copies the params into the user under the user's names (sex: gender, uname: username, pass: password). */
	private static void set(Properties user, Map<String, String> params, String... names) {
		for (String name : names)
			if (params.get(name) != null)
				user.setProperty(name.equals("sex") ? "gender" : name.equals("uname") ? "username" : name.equals("pass") ? "password" : name,
						params.get(name));
	}

	private static int num(Properties record, String key) {
		return Integer.parseInt(record.getProperty(key, "0").trim());
	}
}
