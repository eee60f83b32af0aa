package nl.evbezo.hardwareinfo;

import nl.evbezo.hardwareinfofree.R;

class GlInfoReceiver implements GlInfoCallback {

    // fragment access
    final DeviceFragment fragment;
    GlInfoReceiver(DeviceFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * Runs once GLInfo reports its strings. The graphics rows it writes must already exist in the
     * table.
     */
    public void onGlInfo(String vendor, String renderer, String gversion) {
        fragment.log.logEvent("gl received");
        fragment.screen.setValue(R.string.device_graphics_gpu, vendor);
        fragment.screen.setValue(R.string.device_graphics_vendor, renderer);
        fragment.screen.setValue(R.string.device_graphics_opengl, gversion);
    }
}
