/*
 * An empty options type passed to each Tracker2 at construction.
 */
package elmetor.analytics.options;

public class Options {

}
