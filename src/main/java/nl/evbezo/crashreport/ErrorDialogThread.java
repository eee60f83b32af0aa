/*
 * Delivers a crash report and shows it in a dialog from its own thread. run first either posts the
 * report as a URL-encoded form, with the package name and the report text, or writes it to the
 * error log when reporting is off. It then builds a vertical layout that holds a message, a close
 * button, a show/hide button and a hidden, scrolling copy of the report. The thread prepares a
 * Looper before it creates any view and enters Looper.loop at the end, so the dialog has a message
 * queue on this thread.
 */
package nl.evbezo.crashreport;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

class ErrorDialogThread extends Thread {
	/**
	 * Report text built by CrashHandler; it is read once for sending or logging and once for the
	 * detail view.
	 */
	final StringBuilder			report;
	final AlertDialog.Builder	dialogBuilder;
	/**
	 * Provides the context for views and strings, the package name and the sendReports switch.
	 */
	final CrashHandler			handler;

	ErrorDialogThread(CrashHandler handler, StringBuilder report, AlertDialog.Builder dialogBuilder) {
		this.handler = handler;
		this.report = report;
		this.dialogBuilder = dialogBuilder;
	}

	public void run() {
		// Must come before any dialog or view is created on this thread, since they need a looper
		// here.
		Looper.prepare();
		if (this.handler.sendReports) {
			// send the report
			HttpClient httpclient = new DefaultHttpClient();
			// the system property "crashreport.url" points the reports at another server
			HttpPost httppost = new HttpPost(System.getProperty("crashreport.url",
					"http://errors.example/error.php"));

			// Failures while encoding or posting, including network errors, are printed and
			// swallowed, so the dialog is still shown.
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("package", this.handler.context.getPackageName()));
				nameValuePairs.add(new BasicNameValuePair("data", this.report.toString()));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				// Execute HTTP Post Request
				httpclient.execute(httppost);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.e("errorHandler", this.report.toString());
		}

		LinearLayout dialogLayout = new LinearLayout(this.handler.context);
		dialogLayout.setGravity(Gravity.CENTER);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		TextView msg = new TextView(this.handler.context);
		msg.setText(this.handler.context.getString(MessageResources._message_text));
		msg.setTextSize(20);
		msg.setTextColor(Color.BLACK);
		msg.setGravity(Gravity.CENTER);

		Button closeButton = new Button(this.handler.context);
		closeButton.setText(this.handler.context.getString(MessageResources._message_close));
		closeButton.setTextColor(Color.BLACK);
		closeButton.setOnClickListener(new ExitClickListener(this));

		TextView text = new TextView(this.handler.context);
		text.setText(this.report.toString());
		text.setTextSize(14);
		text.setTextColor(Color.BLACK);
		text.setGravity(Gravity.LEFT);
		text.setPadding(6, 0, 6, 0);

		ScrollView scroller = new ScrollView(this.handler.context);
		// Starts hidden; ToggleClickListener switches it between GONE and VISIBLE.
		scroller.setVisibility(View.GONE);
		scroller.addView(text);

		Button showButton = new Button(this.handler.context);
		showButton.setText(this.handler.context.getString(MessageResources._message_showhide));
		showButton.setTextColor(Color.BLACK);
		showButton.setOnClickListener(new ToggleClickListener(this, scroller));

		// Children stack in this order: message, close, show/hide, then the collapsible report.
		dialogLayout.addView(msg);
		dialogLayout.addView(closeButton);
		dialogLayout.addView(showButton);
		dialogLayout.addView(scroller);

		dialogBuilder.create();
		dialogBuilder.setView(dialogLayout);
		// Back and outside touches cannot dismiss it; only the close button, which exits the
		// process, ends it.
		dialogBuilder.setCancelable(false);
		dialogBuilder.show();
		// Runs this thread's message loop so the dialog keeps receiving input.
		Looper.loop();
	}
}
