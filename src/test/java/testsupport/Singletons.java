package testsupport;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application and data folder, while the app keeps its
 * databases in static singletons: a test starts by dropping them, so each test opens its own.
 */
public final class Singletons {
    private Singletons() {
    }

    /**
     * Each owner needs a static field named instance; a missing field fails the test with an
     * AssertionError.
     */
    public static void reset(Class<?>... owners) {
        try {
            for (Class<?> owner : owners) {
                drop(owner, "instance");
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Material keeps the snackbars of the whole JVM in one manager, and the timeouts of those that
     * an earlier test left never come: a test starts with a new manager and no snackbar.
     */
    public static void resetSnackbars() {
        try {
            drop(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void drop(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works only for a static field; a static final field throws
        // IllegalAccessException even after setAccessible.
        field.set(null, null);
    }
}
