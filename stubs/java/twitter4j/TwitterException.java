/*
 * Stand-in for Twitter4J's exception (twitter4j-core).
 */
package twitter4j;

public class TwitterException extends Exception {

	public TwitterException(String message) {
		super(message);
	}
}
