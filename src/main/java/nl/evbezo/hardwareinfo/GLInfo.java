/*
 * A GLSurfaceView that asks for an RGBA surface with 8 bits per channel, a 16-bit depth buffer and
 * no stencil, and draws with a GlInfoRenderer that is given this view. setCallback stores a
 * GlInfoCallback in a package-visible field.
 */
package nl.evbezo.hardwareinfo;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GLInfo extends GLSurfaceView {

	Context					context;
	GlInfoCallback			callback;

	public GLInfo(Context context, AttributeSet attr) {
		super(context, attr);
		// GLSurfaceView requires the config chooser to be set before setRenderer, so this order
		// must be kept.
		super.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.context = context;
		setRenderer(new GlInfoRenderer(this));
	}

	public void setCallback(GlInfoCallback callback) {
		this.callback = callback;
	}

}
