// Stand-in for the Xposed framework's API, a host program that is not here: just the members
// that this module calls. On a device the framework supplies the real one.
package de.robv.android.xposed;

import java.util.Arrays;

public class XposedHelpers {
    /**
     * Looks the class and method up through the given class loader, so that a wrong name fails
     * as it would on a device. The last argument is the callback, the ones before it the
     * parameter types. Only the framework can replace a method's body: this does not.
     */
    public static void findAndHookMethod(String className, ClassLoader classLoader, String methodName,
                                         Object... parameterTypesAndCallback) {
        // The last argument is dropped unchecked: the Xposed API throws IllegalArgumentException
        // when it is missing or not an XC_MethodHook, while here an empty list fails on a negative
        // array size.
        Object[] types = Arrays.copyOf(parameterTypesAndCallback, parameterTypesAndCallback.length - 1);
        try {
            // Parameter types must be Class objects here; the Xposed API also accepts class names
            // as strings, which this copy into Class[] would reject.
            Class.forName(className, false, classLoader)
                    .getDeclaredMethod(methodName, Arrays.copyOf(types, types.length, Class[].class));
        } catch (ClassNotFoundException e) {
            // The Xposed API reports a missing class with its own XposedHelpers.ClassNotFoundError
            // instead.
            throw new NoClassDefFoundError(className);
        } catch (NoSuchMethodException e) {
            throw new NoSuchMethodError(className + "#" + methodName);
        }
    }
}
