/*
 * Ends the whole process with exit status 2 when the crash dialog's close button is clicked.
 */
package nl.evbezo.crashreport;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
	final ErrorDialogThread	thread;

	ExitClickListener(ErrorDialogThread thread) {
		this.thread = thread;
	}

	@Override
	public void onClick(View v) {
		System.exit(2);
	}

}
