/*
 * An empty final class with only a public no-argument constructor.
 */
package nl.evbezo.crashreport;

public final class ReportUtils {

	public ReportUtils() {
	}

}
