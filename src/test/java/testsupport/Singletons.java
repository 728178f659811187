package testsupport;

import java.lang.reflect.Field;

/**
 * Robolectric gives every test a new application and data folder, while the app keeps its
 * databases in static singletons: a test starts by dropping them, so each test opens its own.
 */
public final class Singletons {
    private Singletons() {
    }

    public static void reset(Class<?>... owners) {
        try {
            for (Class<?> owner : owners) {
                Field field = owner.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
