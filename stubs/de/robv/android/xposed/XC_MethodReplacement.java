// Stand-in for the Xposed framework's API, a host program that is not here: just the members
// that this module calls. On a device the framework supplies the real one.
package de.robv.android.xposed;

/** A replacement for a hooked method's body; only the framework applies one. */
public class XC_MethodReplacement {
    public static XC_MethodReplacement returnConstant(Object result) {
        // The result is ignored and a bare instance returned, unlike the Xposed API, where
        // returnConstant gives a replacement that makes the hooked method answer result.
        return new XC_MethodReplacement();
    }
}
