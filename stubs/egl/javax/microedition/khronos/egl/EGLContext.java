package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context class (android-all's needs native code), on the test
 * classpath only: getEGL() gives an EGL of one display with one config, EGL 1.4.
 */
public abstract class EGLContext {

    private static final EGL EGL_INSTANCE = new EGL10() {
        private final EGLDisplay display = new EGLDisplay() {
        };
        private final EGLConfig config = new EGLConfig() {
        };

        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return display;
        }

        public boolean eglInitialize(EGLDisplay display, int[] major_minor) {
            if (major_minor != null && major_minor.length >= 2) {
                major_minor[0] = 1;
                major_minor[1] = 4;
            }
            return true;
        }

        public boolean eglChooseConfig(EGLDisplay display, int[] attrib_list, EGLConfig[] configs, int config_size, int[] num_config) {
            if (configs != null && config_size > 0)
                configs[0] = config;
            if (num_config != null)
                num_config[0] = 1;
            return true;
        }

        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }
    };

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
