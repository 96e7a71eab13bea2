/*
 * createOptions returns null, so trackers receive null options.
 */
package elmetor.analytics.options;

public class OptionsFactory {
	public Options createOptions()
	{
		return null;
	}
}
