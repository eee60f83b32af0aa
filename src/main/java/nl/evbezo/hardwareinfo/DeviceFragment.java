/*
 * Builds a two-column table of device facts (model, software, display, processor, graphics,
 * memory, storage and battery) and fills in what it can read while the view is being created.
 * Values come from Build fields, the display, Runtime, StatFs and text files under /proc and /sys,
 * read through readFile and readLineAt. Three helpers keep rows current afterwards: a
 * BatteryReceiver registered for battery changes, a RamAvailableUpdater that reposts itself on
 * phandler, and a GlInfoReceiver handed to the GL view. The helpers reach back into screen, log,
 * phandler and task, so onCreateView must run first; onResume restarts the timer and re-registers
 * the receiver, onPause stops the timer, and onDestroy stops both.
 */
package nl.evbezo.hardwareinfo;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

import nl.evbezo.crashreport.CrashHandler;
import nl.evbezo.hardwareinfofree.R;

public class DeviceFragment extends Fragment {

    View rootView;
    /**
     * phandler and task are shared with RamAvailableUpdater, which reposts task on phandler;
     * removing task's callbacks is the only way the periodic update stops.
     */
    Handler phandler;
    Runnable task;
    /**
     * Every setValue key must have been added with addRow first; onCreateView adds all rows before
     * it sets any value.
     */
    InfoTable screen;
    // crash
    CrashHandler log;

    /**
     * Created along with the fragment, before any view exists; it touches screen and log only when
     * a broadcast arrives after registration.
     */
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

    /**
     * Returns "0" followed by each line of the file plus a space, e.g. "01800000 " for a one-line
     * file holding 1800000, which Float.parseFloat reads as 1800000 after trimming. On any read
     * error it logs and returns just "0", so callers parse zero instead of failing.
     */
    private String readFile(String path) {
        String text = "0";
        BufferedReader br = null;
        try {
            File myFile = new File(path);
            br = new BufferedReader(new FileReader(myFile));
            String aDataRow;

            while ((aDataRow = br.readLine()) != null) {
                text += aDataRow + " ";
            }
        } catch(Exception e) {
            e.printStackTrace();
            this.log.logEvent(e.getMessage());
        } finally {
            // Close errors are ignored so the text already read is still returned.
            try { if (br != null) br.close(); } catch (Exception e) { }
        }

        return text;
    }

    String readLineAt(String path, int line) {
        String text = "0";
        BufferedReader br = null;
        try {
            File myFile = new File(path);
            br = new BufferedReader(new FileReader(myFile));
            String aDataRow;
            // Reads and discards the line - 1 lines before the wanted one.
            for(int i = 0; i < line-1; i++)
            {
                aDataRow = br.readLine();
            }
            aDataRow = br.readLine();
            text = aDataRow.substring(aDataRow.indexOf(":") + 2, aDataRow.length());
        } catch(Exception e) {
            e.printStackTrace();
            this.log.logEvent(e.getMessage());
        } finally {
            try { if (br != null) br.close(); } catch (Exception e) { }
        }

        return text;
    }

    /**
     * The lint suppression covers Display.getSize, which is called only on the newer branch below.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // crash
        log = MainActivity.crashHandler;
        // log was set just above and must come before everything else, because readFile,
        // readLineAt and every catch block below write to it.
        log.logEvent("tab DEVICE created");

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_device, container, false);

        // Every row is added with a null value, so it starts as the unknown text until setValue
        // replaces it; the order of these calls is the order on screen.
        screen = new InfoTable(this, getActivity(), (TableLayout) rootView.findViewById(R.id.layout));

        screen.addHeader(R.string.device_device);
        screen.addRow(R.string.device_model, null);
        screen.addRow(R.string.device_manufacturer, null);
        screen.addRow(R.string.device_chipset, null);

        screen.addHeader(R.string.device_software);
        screen.addRow(R.string.device_os, null);
        screen.addRow(R.string.device_build_number, null);
        screen.addRow(R.string.device_build, null);
        screen.addRow(R.string.device_root, null);

        screen.addHeader(R.string.device_display);
        screen.addRow(R.string.device_resolution, null);
        screen.addRow(R.string.device_density, null);
        screen.addRow(R.string.device_refresh, null);

        screen.addHeader(R.string.device_processor);
        screen.addRow(R.string.device_processor_architecture, null);
        screen.addRow(R.string.device_processor_cores, null);
        screen.addRow(R.string.device_processor_clock, null);
        screen.addRow(R.string.device_processor_instruction, null);
        screen.addRow(R.string.device_processor_features, null);
        screen.addRow(R.string.device_processor_kernel, null);
        screen.addRow(R.string.device_processor_kernelarch, null);

        screen.addHeader(R.string.device_graphics);
        screen.addRow(R.string.device_graphics_gpu, null);
        screen.addRow(R.string.device_graphics_vendor, null);
        screen.addRow(R.string.device_graphics_opengl, null);

        screen.addHeader(R.string.device_ram);
        screen.addRow(R.string.device_ram_total, null);
        screen.addRow(R.string.device_ram_available, null);
        screen.addRow(R.string.device_ram_heap, null);


        screen.addHeader(R.string.device_mem_int);
        screen.addRow(R.string.device_memory_int_total, null);
        screen.addRow(R.string.device_memory_int_available, null);

        screen.addHeader(R.string.device_mem_ext);
        screen.addRow(R.string.device_memory_ext_total, null);
        screen.addRow(R.string.device_memory_ext_available, null);

        screen.addHeader(R.string.device_bat);
        screen.addRow(R.string.device_battery_tech, null);
        screen.addRow(R.string.device_battery_health, null);
        screen.addRow(R.string.device_battery_level, null);
        screen.addRow(R.string.device_battery_source, null);
        screen.addRow(R.string.device_battery_status, null);
        screen.addRow(R.string.device_battery_temp, null);
        screen.addRow(R.string.device_battery_voltage, null);



        // PHONE
        screen.setValue(R.string.device_model, Build.MODEL + " (" + Build.PRODUCT + ")");
        screen.setValue(R.string.device_manufacturer, Build.MANUFACTURER);
        screen.setValue(R.string.device_chipset, Build.HARDWARE);

        // OS
        screen.setValue(R.string.device_os, Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")");
        screen.setValue(R.string.device_build_number, Build.DISPLAY);
        screen.setValue(R.string.device_build, Build.FINGERPRINT);
        screen.setValue(R.string.device_root, RootCheck.isRooted() ? getString(R.string.software_root_yes) : getString(R.string.software_root_no));



        // SCREEN
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int width;   int height;

        // getSize is used above API level 13; lower levels fall back to getWidth and getHeight.
        if(Build.VERSION.SDK_INT>13)
        {
            Point size = new Point();
            display.getSize(size);
            width = size.x;   height = size.y;
        }
        else
        {
            width = display.getWidth();  height = display.getHeight();
        }

        screen.setValue(R.string.device_resolution, String.valueOf(width) + "x" + String.valueOf(height) + " pixels");
        // Density scales the 160 dpi baseline, so a density of 2.625 shows "420.0 dpi".
        screen.setValue(R.string.device_density, String.format(Locale.US, "%.1f", 160f * this.getResources().getDisplayMetrics().density) + " dpi");
        screen.setValue(R.string.device_refresh, String.format(Locale.US, "%.2f", display.getRefreshRate()) + " Hz");


        // CPU
        try {
            screen.setValue(R.string.device_processor_architecture, readLineAt("/proc/cpuinfo", 1));
            screen.setValue(R.string.device_processor_cores, String.valueOf(Runtime.getRuntime().availableProcessors()));
            String clockUnits[] = {"Hz", "MHz", "GHz"};
            Float cpuclock = Float.parseFloat(readFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            // Divides by 1000 until the value is under 1000 or the last unit is reached: 1800000
            // becomes 1800, then 1.8 with scala 2, shown as "1.8 GHz". A failed read parses "0"
            // and shows "0.0 Hz".
            int scala=0; while(cpuclock>=1000 && scala<clockUnits.length-1) { scala++; cpuclock /= 1000; } // scale
            screen.setValue(R.string.device_processor_clock, String.format(Locale.US, "%.1f", cpuclock) + " " + clockUnits[scala]);
            screen.setValue(R.string.device_processor_instruction, Build.CPU_ABI  + " " + Build.CPU_ABI2);
            screen.setValue(R.string.device_processor_features, readLineAt("/proc/cpuinfo", 8));
            screen.setValue(R.string.device_processor_kernel, System.getProperty("os.version"));
            screen.setValue(R.string.device_processor_kernelarch, System.getProperty("os.arch"));
        }
        catch(Exception e) {
            e.printStackTrace();
            log.logEvent(e.getMessage());
        }


        // RAM
        try {
            log.logEvent("ram info");
            // Total ram
            screen.setValue(R.string.device_ram_total, String.format(Locale.US, "%.2f",Float.parseFloat(readLineAt("/proc/meminfo", 1).replaceAll("[^\\d.]", "")) / 1024)+ " Mb");

            // Heap
            String[] heapUnits = {"b", "Kb", "Mb"};
            // maxMemory bytes are divided by 1024 for each unit step while the value is at least
            // 1000, stopping at Mb: 268435456 becomes 262144, then 256, shown as "256.0 Mb".
            Float ram = (float)Runtime.getRuntime().maxMemory();
            int rscala=0; while(ram>=1000 && rscala<heapUnits.length-1) { rscala++; ram /= 1024; } // scale
            screen.setValue(R.string.device_ram_heap, String.format(Locale.US, "%.1f",ram) + " " + heapUnits[rscala]);

        }
        catch(Exception e) {
            e.printStackTrace();
            log.logEvent(e.getMessage());
        }

        // storage
        try {
            log.logEvent("memory info");
            // Units stop at Gb; each step divides by 1024 while the value is at least 1000. If any
            // step throws, the storage rows after it keep the unknown text.
            String sizeUnits[] = {"b", "Kb", "Mb", "Gb"};
            int scala;

            // internal
            StatFs intmem = new StatFs(Environment.getDataDirectory().getAbsolutePath());

            // The (long) cast makes the multiplication 64-bit, so block count times block size can
            // go past the int range without wrapping. Internal figures come from the file system
            // that holds the data directory.
            Float intmx = (float)((long)intmem.getBlockCount() * intmem.getBlockSize());
            // 1000000 blocks of 4096 bytes gives 4096000000, then 4000000, 3906.25 and 3.81 with
            // scala 3, shown as "3.81 Gb".
            scala=0; while(intmx>=1000 && scala<sizeUnits.length-1) { scala++; intmx /= 1024; } // scale
            screen.setValue(R.string.device_memory_int_total, String.format(Locale.US, "%.2f",intmx)+" "+sizeUnits[scala]);

            Float intfr = (float)((long)intmem.getAvailableBlocks() * intmem.getBlockSize());
            scala=0; while(intfr>=1000 && scala<sizeUnits.length-1) { scala++; intfr /= 1024; } // scale
            screen.setValue(R.string.device_memory_int_available, String.format(Locale.US, "%.2f",intfr)+" "+sizeUnits[scala]);

            // external
            StatFs extmem = new StatFs(Environment.getExternalStorageDirectory().getPath());

            // External figures repeat the internal steps on the file system at the external
            // storage directory path.
            Float extmx = (float)((long)extmem.getBlockCount() * extmem.getBlockSize());
            scala=0; while(extmx>=1000 && scala<sizeUnits.length-1) { scala++; extmx /= 1024; } // scale
            screen.setValue(R.string.device_memory_ext_total, String.format(Locale.US, "%.2f",extmx)+" "+sizeUnits[scala]);

            Float extfr = (float)((long)extmem.getAvailableBlocks() * extmem.getBlockSize());
            scala=0; while(extfr>=1000 && scala<sizeUnits.length-1) { scala++; extfr /= 1024; } // scale
            screen.setValue(R.string.device_memory_ext_available, String.format(Locale.US, "%.2f",extfr)+" "+sizeUnits[scala]);
        }
        catch(Exception e) {
            e.printStackTrace();
            log.logEvent(e.getMessage());
        }


        // battery
        log.logEvent("hook battery");
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state soon after registering and again on each change.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryReceiver, ifilter);


        // periodic available ram update
        phandler = new Handler();
        // run() fills the available RAM row at once and then reposts task on phandler every
        // second.
        task = new RamAvailableUpdater(this);
        task.run();

        log.logEvent("gl call");
        // The graphics rows stay unknown until the GL view passes renderer, vendor and version to
        // GlInfoReceiver.
        GLInfo glView = (GLInfo) rootView.findViewById(R.id.glSurfaceViewID);
        glView.setCallback(new GlInfoReceiver(this));

        // Return the View
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        log.logEvent("tab DEVICE resume");

        // Removing before posting keeps a single self-reposting chain; the first run after
        // resuming comes 100 ms later.
        phandler.removeCallbacks(task);
        phandler.postDelayed(task,100);

        // onCreateView registered the receiver already; removing it first keeps a single
        // registration, as for the task above.
        getActivity().unregisterReceiver(batteryReceiver);
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        getActivity().registerReceiver(batteryReceiver, ifilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        log.logEvent("tab DEVICE pause");
        // Only the timer stops; the battery receiver stays registered while paused and is removed
        // in onDestroy.
        phandler.removeCallbacks(task);
    }

    @Override
    public void onDestroy()  {
        super.onDestroy();
        log.logEvent("tab DEVICE destroyed");
        phandler.removeCallbacks(task);
        // Matches the registration made by onCreateView or the latest onResume.
        getActivity().unregisterReceiver(batteryReceiver);
    }
}
