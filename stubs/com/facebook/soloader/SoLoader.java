/*
 * Stand-in for the native-library loader's shared state, only the parts NativeLoader reads.
 * There are no library sources here (d stays null); libraries load through System.loadLibrary
 * and each loaded name is kept in h.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SoLoader {

    /** Guards d. */
    public static final ReentrantReadWriteLock c_4 = new ReentrantReadWriteLock();

    /** Library sources; none here. */
    public static l_2[] d;

    /** Names of the libraries loaded so far. */
    public static final Set<String> h = Collections.synchronizedSet(new HashSet<>());

    /** Does the actual loading; the default one loads through the system and records the name in h. */
    public static m_2 k = new m_2();

    /** When set (and k is present), every load goes straight to k. */
    public static boolean m;

    /** Called on Android when there are no sources: init() was never called. */
    public static void a() {
        throw new IllegalStateException("SoLoader.init() not yet called");
    }

    /** Loads libName once; true if it was loaded by this call, false if it was already loaded. */
    public static boolean e(String soName, String libName, String mergedLibName, int flags,
            StrictMode.ThreadPolicy policy) {
        synchronized (SoLoader.class) {
            if (h.contains(libName)) {
                return false;
            }
            if (k != null) {
                k.a(libName);
            } else {
                System.loadLibrary(libName);
            }
            h.add(libName);
            return true;
        }
    }
}
