package javax.microedition.khronos.egl;

/**
 * Stand-in for the device's EGL 1.0 interface (android-all's needs native code), on the test
 * classpath only: the constants and calls libGDX's AndroidGraphics.checkGL20 uses.
 */
public interface EGL10 extends EGL {

    Object EGL_DEFAULT_DISPLAY = null;
    int EGL_BLUE_SIZE = 0x3022;
    int EGL_GREEN_SIZE = 0x3023;
    int EGL_RED_SIZE = 0x3024;
    int EGL_NONE = 0x3038;
    int EGL_RENDERABLE_TYPE = 0x3040;

    EGLDisplay eglGetDisplay(Object display);

    boolean eglInitialize(EGLDisplay display, int[] major_minor);

    boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config);

    boolean eglTerminate(EGLDisplay display);
}
