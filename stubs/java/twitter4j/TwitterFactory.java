/*
 * Stand-in for Twitter4J's factory (twitter4j-core), with only the members the app calls.
 */
package twitter4j;

public class TwitterFactory {

	public Twitter getInstance() {
		return new Twitter();
	}
}
