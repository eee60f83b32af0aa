/*
 * Binds ProcessEntry items to process_item rows, showing the label, process name, pid and icon.
 * The row whose pid equals TaskManagerFragment.selectedPid gets a highlight background. A row is
 * inflated only when the list passes in no view to recycle.
 */
package nl.evbezo.hardwareinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.evbezo.hardwareinfofree.R;

public class ProcessListAdapter extends ArrayAdapter {

	public ProcessListAdapter(Context context, int resource, List processes) {
		super(context, resource, processes);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(getContext());
			view = vi.inflate(R.layout.process_item, null);
		}
		// A null item leaves a recycled row showing its earlier content.
		ProcessEntry entry = (ProcessEntry) getItem(position);
		if (entry != null) {
			TextView processName = (TextView) view.findViewById(R.id.processName);
			TextView processPack = (TextView) view.findViewById(R.id.processPack);
			TextView processId = (TextView) view.findViewById(R.id.processId);
			ImageView icon = (ImageView) view.findViewById(R.id.processImage);
			RelativeLayout bg = (RelativeLayout) view.findViewById(R.id.processBackground);

			// A null label is shown as empty text.
			processName.setText((entry.label != null) ? entry.label : "");
			processPack.setText(entry.processInfo.processName);
			processId.setText("pid: " + String.valueOf(entry.processInfo.pid));
			icon.setImageDrawable(entry.icon);
			// Both branches set the background, because a recycled row may still carry the
			// highlight from the item it showed before.
			if (TaskManagerFragment.selectedPid == entry.processInfo.pid) {
				bg.setBackgroundResource(R.drawable.process_selected);
			} else {
				bg.setBackgroundDrawable(null);
			}
		}
		return view;
	}

}
