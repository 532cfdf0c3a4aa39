/*
 * Stand-in for Twitter4J's client (twitter4j-core), with only the members the app calls.
 * Twitter's sign-in is an outside service that can't be had here: the request token's
 * authentication page answers at once as a finished sign-in would, by sending the browser back
 * to the app's callback with the token and a verifier, and the verifier gives an access token
 * and secret, so that the app's own code after the sign-in runs.
 */
package twitter4j;

import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

import java.util.UUID;

public class Twitter {

	public RequestToken getOAuthRequestToken(String callbackURL) throws TwitterException {
		return new RequestToken(UUID.randomUUID().toString(), callbackURL);
	}

	public AccessToken getOAuthAccessToken(RequestToken requestToken, String oauthVerifier) throws TwitterException {
		if (requestToken == null || !requestToken.verifier.equals(oauthVerifier))
			throw new TwitterException("The sign-in was not verified.");
		return new AccessToken(requestToken.getToken() + "-access", UUID.randomUUID().toString());
	}
}
