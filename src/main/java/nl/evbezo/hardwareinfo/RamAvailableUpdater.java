package nl.evbezo.hardwareinfo;

import android.annotation.SuppressLint;

import java.util.Locale;

import nl.evbezo.hardwareinfofree.R;

class RamAvailableUpdater implements Runnable {

    // fragment access
    final DeviceFragment fragment;
    RamAvailableUpdater(DeviceFragment fragment)
    {
        this.fragment = fragment;
    }

    @SuppressLint("CutPasteId")
    public void run() {
        // Only the digits and dots of each line are kept: 500000 plus 300000 kB gives 800000,
        // divided by 1024 and shown as "781.25 Mb". A failed read yields "0", which adds zero.
        Float ramav = Float.parseFloat(fragment.readLineAt("/proc/meminfo", 2).replaceAll("[^\\d.]", "")) +
                Float.parseFloat(fragment.readLineAt("/proc/meminfo", 4).replaceAll("[^\\d.]", ""));
        fragment.screen.setValue(R.string.device_ram_available, String.format(Locale.US, "%.2f", ramav / 1024)+ " Mb");

        fragment.phandler.postDelayed(fragment.task, 1000);
    }
}
