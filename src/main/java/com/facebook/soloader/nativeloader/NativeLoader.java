package com.facebook.soloader.nativeloader;

import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SoSource;
import com.facebook.soloader.SystemLoadLibraryWrapper;

import java.util.concurrent.locks.Lock;

/**
 * Loading works only after a delegate is set; after that the actual loading goes through SoLoader.
 */
public class NativeLoader {
    public static NativeLoaderDelegate delegate;

    /**
     * On the system path, returns false without loading when libName is already in
     * SoLoader.sLoadedLibraries.
     */
    public static boolean loadLibrary(String libName) {
        synchronized (NativeLoader.class) {
            if (delegate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        NativeLoaderDelegate loader = delegate;
        if (loader == null) {
            throw null;
        }
        // The read lock covers only reading SoLoader.sSoSources and the system path, and is
        // released before SoLoader.loadLibraryBySoName is called.
        Lock readLock = SoLoader.sSoSourcesLock.readLock();
        readLock.lock();
        try {
            SoSource[] soSources = SoLoader.sSoSources;
            // Without SoLoader sources, load through the system unless running on Android
            if (soSources == null) {
                if ("http://www.android.com/".equals(System.getProperty("java.vendor.url"))) {
                    SoLoader.assertInitialized();
                } else {
                    synchronized (SoLoader.class) {
                        // True when libName is not yet in SoLoader.sLoadedLibraries; a load is attempted only in
                        // that case.
                        boolean contains = true ^ SoLoader.sLoadedLibraries.contains(libName);
                        if (contains) {
                            if (SoLoader.sSystemLoadLibraryWrapper != null) {
                                SoLoader.sSystemLoadLibraryWrapper.loadLibrary(libName);
                            } else {
                                System.loadLibrary(libName);
                            }
                        }
                        return contains;
                    }
                }
            }
        } finally {
            readLock.unlock();
        }
        // With SoLoader.isSystemApp set and a system load wrapper present, the wrapper does the
        // load and the call always reports true.
        if (SoLoader.isSystemApp) {
            SystemLoadLibraryWrapper systemLoadLibraryWrapper = SoLoader.sSystemLoadLibraryWrapper;
            if (systemLoadLibraryWrapper != null) {
                systemLoadLibraryWrapper.loadLibrary(libName);
                return true;
            }
        }
        // The platform naming rule is applied here, e.g. "foo" becomes "libfoo.so" on Android.
        return SoLoader.loadLibraryBySoName(System.mapLibraryName(libName), libName, null, 2, null);
    }
}
