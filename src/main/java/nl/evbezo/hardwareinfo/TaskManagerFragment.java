/*
 * Shows running processes in a list, with a detail panel for the selected one and buttons to stop
 * it or open its settings. Listeners change shared fields such as sortMode, showSystem and
 * selectedPid, then call refreshList. ProcessRefreshTask rebuilds the list on the handler and
 * reposts itself every second. onCreateView must run first, since it creates the handler, list and
 * task every other method uses.
 */
package nl.evbezo.hardwareinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.evbezo.crashreport.CrashHandler;
import nl.evbezo.hardwareinfofree.R;

public class TaskManagerFragment extends Fragment {

	ListView listView;
	ProcessListAdapter adapter;
	List processes;
	ActivityManager activityManager;
	PackageManager packageManager;
	Handler handler;
	Runnable refreshTask;
	ProcessEntry selectedProcess;
	/**
	 * The detail views and buttons are static, so they point at the views of the most recently
	 * created instance.
	 */
	static TextView processNameView;
	static TextView processPackView;
    static ImageView processIconView;
	static Button stopButton;
	static Button settingsButton;
	/**
	 * -1 means no process is selected; being static, the choice outlives a single instance.
	 */
	public static int selectedPid = -1;
	CrashHandler logger;

	/**
	 * 1 sorts by pid, 2 by label, 3 by process name.
	 */
	int sortMode = 1;
	boolean showSystem = false;

	public void refreshList() {
		// Removing first keeps at most one refresh pending, and the new one runs as soon as the
		// handler reaches it instead of after the one-second wait.
		handler.removeCallbacks(refreshTask);
		handler.post(refreshTask);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		logger = MainActivity.crashHandler;
		logger.logEvent("tab TASKS created");
		
		View rootView = inflater.inflate(R.layout.fragment_taskmanager,
				container, false);

		activityManager = (ActivityManager) getActivity()
				.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = getActivity().getPackageManager();

		processes = new ArrayList();

		processNameView = (TextView) rootView.findViewById(R.id.processName);
		processPackView = (TextView) rootView.findViewById(R.id.processPack);
        processIconView = (ImageView) rootView.findViewById(R.id.processIcon);
        
        stopButton = (Button) rootView.findViewById(R.id.processStop);
        settingsButton = (Button) rootView.findViewById(R.id.processSettings);

        stopButton.setOnClickListener(new KillTaskClickListener(this));
        settingsButton.setOnClickListener(new AppSettingsClickListener(this));

		listView = (ListView) rootView.findViewById(R.id.processList);
		adapter = new ProcessListAdapter(getActivity(),
				R.layout.process_item, processes);

		listView.setAdapter(adapter);
		listView.setClickable(true);
		listView.setOnItemClickListener(new ProcessItemClickListener(this));

		CheckBox checkBox = (CheckBox) rootView
				.findViewById(R.id.processShowSystem);

		checkBox.setOnCheckedChangeListener(new SystemAppsToggleListener(this));

		RadioGroup radioGroup = (RadioGroup) rootView
				.findViewById(R.id.radioGroup1);

		radioGroup.setOnCheckedChangeListener(new SortModeChangeListener(this));

		handler = new Handler();
		
		refreshTask = new ProcessRefreshTask(this);

		// The first refresh runs 100 ms after the view is built.
		handler.postDelayed(refreshTask, 100);

		return rootView;
	}

	public String stripProcessSuffix(String procname) {
		String returnString = procname;
		// Drops everything from the last colon on, so "com.example.app:remote" gives
		// "com.example.app"; a name without a colon comes back unchanged.
		if (procname.lastIndexOf(":") != -1) {
			returnString = procname.substring(0, procname.lastIndexOf(":"));
		}
		return returnString;
	}

	public void onResume() {
		super.onResume();
		logger.logEvent("tab TASKS resume");
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 100);
	}

	public void onPause() {
		super.onPause();
		logger.logEvent("tab TASKS pause");
		// Removing the pending run stops the loop, because the task reposts itself only when it
		// runs.
		handler.removeCallbacks(refreshTask);
	}
}
