/*
 * Hands out random request tokens and trades each one once for a random access token pair.
 * Twitter's access reply also carries user_id and screen_name, which this one leaves out.
 */
package com.rennevan.stub;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Twitter's OAuth 1.0a sign-in service, at the endpoints twitter4j's client calls
 * (SocialFragment): a request token, then, once the user has signed in on Twitter's page and it
 * has sent the browser back to the app's callback with a verifier, the access token. Replies are
 * form-encoded text with new random tokens each time. Plain: signatures, the consumer key and the
 * verifier are not checked; a request token is traded once.
 */
class TwitterActions {

	private final StubServer server;
	/** The request tokens handed out and not yet traded for an access token. */
	private final Set<String> requestTokens = new HashSet<String>();

	TwitterActions(StubServer server) {
		this.server = server;
	}

	void register() {
		server.on(StubServer.TWITTER + "/request_token", this::requestToken);
		server.on(StubServer.TWITTER + "/access_token", this::accessToken);
	}

	synchronized void requestToken(Map<String, String> params, Reply out) {
		String token = UUID.randomUUID().toString();
		requestTokens.add(token);
		out.writeText("oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID() + "&oauth_callback_confirmed=true");
	}

	/** The request token comes in the OAuth header (param oauth_token), the verifier in the form. */
	synchronized void accessToken(Map<String, String> params, Reply out) throws IOException {
		if (!requestTokens.remove(params.get("oauth_token")))
			throw new IOException("Not a request token of this server: " + params.get("oauth_token"));
		out.writeText("oauth_token=" + UUID.randomUUID() + "&oauth_token_secret=" + UUID.randomUUID());
	}
}
