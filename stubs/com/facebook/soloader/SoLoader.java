/*
 * Stand-in for the native-library loader's shared state, only the parts NativeLoader reads.
 * There are no library sources here (sSoSources stays null); libraries load through
 * System.loadLibrary and each loaded name is kept in sLoadedLibraries.
 */
package com.facebook.soloader;

import android.os.StrictMode;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class SoLoader {

    /** Guards sSoSources. */
    public static final ReentrantReadWriteLock sSoSourcesLock = new ReentrantReadWriteLock();

    /** Library sources; none here. */
    public static SoSource[] sSoSources;

    /** Names of the libraries loaded so far. */
    public static final Set<String> sLoadedLibraries = Collections.synchronizedSet(new HashSet<>());

    /** Does the actual loading; the default one loads through the system and records the name. */
    public static SystemLoadLibraryWrapper sSystemLoadLibraryWrapper = new SystemLoadLibraryWrapper();

    /** When set (and sSystemLoadLibraryWrapper is present), every load goes straight to it. */
    public static boolean isSystemApp;

    /** Called on Android when there are no sources: init() was never called. */
    public static void assertInitialized() {
        // Always throws, unlike the library's check, which throws only before init().
        throw new IllegalStateException("SoLoader.init() not yet called");
    }

    /** Loads libName once; true if it was loaded by this call, false if it was already loaded. */
    public static boolean loadLibraryBySoName(String soName, String libName, String mergedLibName, int flags,
            StrictMode.ThreadPolicy policy) {
        synchronized (SoLoader.class) {
            if (sLoadedLibraries.contains(libName)) {
                return false;
            }
            // sSoSources is never searched, unlike the library, which tries its sources before the
            // system loader.
            if (sSystemLoadLibraryWrapper != null) {
                sSystemLoadLibraryWrapper.loadLibrary(libName);
            } else {
                System.loadLibrary(libName);
            }
            sLoadedLibraries.add(libName);
            return true;
        }
    }
}
