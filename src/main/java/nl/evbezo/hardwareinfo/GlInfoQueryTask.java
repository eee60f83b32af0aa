package nl.evbezo.hardwareinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.widget.TableLayout;

import javax.microedition.khronos.opengles.GL10;

class GlInfoQueryTask implements Runnable {
    final GlInfoRenderer renderer;
    final GL10 gl;
    final String renderedBy;
    final String vendor;
    final String version;

    /** Runs on the GL thread, where the GL context is current, so the strings are read here. */
    GlInfoQueryTask(GlInfoRenderer renderer, GL10 gl) {
        this.renderer = renderer;
        this.gl = gl;
        renderedBy = gl.glGetString(GL10.GL_RENDERER);
        vendor = gl.glGetString(GL10.GL_VENDOR);
        version = gl.glGetString(GL10.GL_VERSION);
    }

    @Override
    public void run() {
        // runs from a runnable posted to the view, on its thread

        ActivityManager am =
                (ActivityManager) renderer.glView.context.getSystemService(Context.ACTIVITY_SERVICE);

        // Keeps the driver's version string when the device reports less than 2.0.
        String glEsVersion = version;

        // derive the OpenGL ES version from the device configuration
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x00020000 is 2.0 and
        // 0x00030000 is 3.0. The second check overrides the first.
        if (info.reqGlEsVersion >= 0x00020000) {
            glEsVersion = "OpenGL ES 2.0";
        }

        if (info.reqGlEsVersion >= 0x00030000) {
            glEsVersion = "OpenGL ES 3.0";
        }

        // The view is removed only after a callback got the result; without a callback it stays in
        // the layout. Its parent must be a TableLayout.
        if (renderer.glView.callback != null) {
            renderer.glView.callback.onGlInfo(renderedBy, vendor, glEsVersion);

            ((TableLayout) renderer.glView.getParent()).removeView(renderer.glView);
        }
    }
}
