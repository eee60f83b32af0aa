package nl.evbezo.hardwareinfo;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer for GLInfo that reads out the GPU details once the OpenGL context is created.
 * It does not render anything, it just posts a task to the view when the surface is created.
 */
class GlInfoRenderer implements GLSurfaceView.Renderer {
    final GLInfo glView;

    GlInfoRenderer(GLInfo glView) {
        this.glView = glView;
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        // nop
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        // nop
    }

    /**
     * Runs on the GL thread once the context exists. The task reads the strings here and is then
     * posted to the view.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(8, 8, 8, 0);

        // post the query to the view's thread
        glView.post(new GlInfoQueryTask(this, gl));
    }

}
