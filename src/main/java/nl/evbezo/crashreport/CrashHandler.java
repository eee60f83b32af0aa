/*
 * Records timestamped events and, once constructed, serves as the process-wide default handler for
 * uncaught exceptions. When a crash happens, it turns the crash into a report made of the build
 * fingerprint, the API level, every recorded event and the stack trace. Events collect in an
 * in-memory list through logEvent. uncaughtException reads that list in order, builds the report
 * and passes it to showErrorDialog, which starts an ErrorDialogThread to deliver and display it.
 */
package nl.evbezo.crashreport;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Thread							crashThread;
	private Throwable						crash;
	/**
	 * ErrorDialogThread reads this to choose between posting the report and writing it to the
	 * error log; when false, logEvent also echoes each event to the debug log.
	 */
	boolean									sendReports	= false;
	Context									context;
	private Thread.UncaughtExceptionHandler	defaultHandler;
	/**
	 * Formatted event lines in the order they were logged; nothing shown removes entries from it.
	 */
	private List							events;
	/**
	 * Construction time in milliseconds, used as the zero point for the elapsed time stamped on
	 * each event.
	 */
	private long							startTime;

	public CrashHandler(Context context, Boolean sendReports) {
		this.context = context;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Registering happens in the constructor, so simply creating an instance replaces the
		// default handler for threads that have none of their own.
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.events = new ArrayList<>();
		this.sendReports = sendReports;
		this.startTime = System.currentTimeMillis();
	}

	public void logEvent(String event) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		if (trace.length >= 3) {
			// element 3 is the method that called logEvent
			StackTraceElement se = trace[3];
			long current = System.currentTimeMillis() - this.startTime;
			// Elapsed 125430 ms gives seconds 125 and minutes 2, so the stamp reads 02:05.430 (125
			// - 120 = 5 seconds, 125430 - 125000 = 430 ms).
			int seconds = (int) (current / 1000);
			int minutes = seconds / 60;
			event = String.format("%02d:%02d.%03d", minutes, seconds - minutes * 60, current - seconds * 1000)
					+ " " + se.getClassName() + "." + se.getMethodName() + ": " + event;
			this.events.add(event);
			if (!this.sendReports) {
				Log.d("trace", event);
			}
		}
	}

	public void showErrorDialog(final StringBuilder report) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		new ErrorDialogThread(this, report, dialogBuilder).start();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Logged first, so the last event line in the report comes from this method.
		this.logEvent("event");
		crashThread = thread;
		crash = ex;
		// Report layout: fingerprint, API level, a blank line, one line per event, a blank line,
		// then the stack trace printed into a string.
		StringBuilder data = new StringBuilder();
		try {
			data.append("build: " + Build.FINGERPRINT + "\n");
			data.append("api: " + Build.VERSION.SDK_INT + "\n");
			data.append("\n");
			Iterator eventIter = events.iterator();
			while (eventIter.hasNext()) {
				data.append(eventIter.next() + "\n");
			}
			data.append("\n");
			StringWriter w = new StringWriter();
			PrintWriter pw = new PrintWriter(w);
			ex.printStackTrace(pw);
			data.append(w.toString());
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// In finally, so delivery and the dialog start even if assembling the report throws,
			// using whatever was appended so far.
			this.showErrorDialog(data);
		}
	}

}
