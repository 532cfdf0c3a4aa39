/*
 * Stand-in for Twitter4J's request token (twitter4j-core): see twitter4j.Twitter.
 */
package twitter4j.auth;

import java.util.UUID;

public class RequestToken {

	private final String token;
	private final String callbackURL;
	public final String verifier = UUID.randomUUID().toString();

	public RequestToken(String token, String callbackURL) {
		this.token = token;
		this.callbackURL = callbackURL;
	}

	public String getToken() {
		return token;
	}

	/** The page the user signs in on: here the callback itself, as after a finished sign-in. */
	public String getAuthenticationURL() {
		return callbackURL + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
	}
}
