package android.os;

/**
 * Test-classpath stand-in seen only through the JVM's system class loader. RxJava 1.0 looks up
 * android.os.Build$VERSION there, outside Robolectric's sandbox, where the framework class cannot
 * initialise; this answers "not Android" instead. Code inside the sandbox keeps the real class.
 */
public class Build {
    public static class VERSION {
        /**
         * Code resolving this class through the system loader sees SDK level 0.
         */
        public static final int SDK_INT = 0;
    }
}
