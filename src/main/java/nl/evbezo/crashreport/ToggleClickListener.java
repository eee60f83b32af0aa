/*
 * Click handler for the crash dialog's show/hide button; it toggles the scrolling report view
 * between GONE and VISIBLE.
 */
package nl.evbezo.crashreport;

import android.view.View;
import android.widget.ScrollView;

class ToggleClickListener implements View.OnClickListener {
	final ErrorDialogThread	thread;
	final ScrollView		scroller;

	ToggleClickListener(ErrorDialogThread thread, ScrollView scroller) {
		this.thread = thread;
		this.scroller = scroller;
	}

	@Override
	public void onClick(View v) {
		// Any state other than GONE, INVISIBLE included, counts as shown and collapses to GONE.
		if (this.scroller.getVisibility() == View.GONE) {
			this.scroller.setVisibility(View.VISIBLE);
		} else {
			this.scroller.setVisibility(View.GONE);
		}
	}
}
