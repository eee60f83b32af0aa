/*
 * Receives the GPU renderer, vendor and OpenGL ES version strings together.
 */
package nl.evbezo.hardwareinfo;

interface GlInfoCallback {
    void onGlInfo(String renderer, String vendor, String version);
}
