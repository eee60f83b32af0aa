/*
 * Copies the GPU renderer, vendor and version strings from the GL view's callback into the
 * graphics rows of the DeviceFragment's table, where setValue shows any null string as the unknown
 * text.
 */
package nl.evbezo.hardwareinfo;

import nl.evbezo.hardwareinfofree.R;

class GlInfoReceiver implements GlInfoCallback {

    // fragment access
    final DeviceFragment fragment;
    GlInfoReceiver(DeviceFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onGlInfo(String renderer, String vendor, String version) {
        fragment.log.logEvent("gl received");
        fragment.screen.setValue(R.string.device_graphics_gpu, renderer);
        fragment.screen.setValue(R.string.device_graphics_vendor, vendor);
        fragment.screen.setValue(R.string.device_graphics_opengl, version);
    }
}
