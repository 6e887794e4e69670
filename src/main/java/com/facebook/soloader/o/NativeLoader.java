package com.facebook.soloader.o;

import com.facebook.soloader.SoLoader;
import com.facebook.soloader.j_2;
import com.facebook.soloader.l_2;
import com.facebook.soloader.m_2;

import java.util.concurrent.locks.Lock;

/**
 * Loading works only after a delegate is set; after that the actual loading goes through SoLoader.
 */
public class NativeLoader {
    public static j_2 delegate;

    /**
     * On the system path, returns false without loading when libName is already in SoLoader.h.
     */
    public static boolean loadLibrary(String libName) {
        synchronized (NativeLoader.class) {
            if (delegate == null) {
                throw new IllegalStateException("NativeLoader has not been initialized.  To use standard native library loading, call NativeLoader.init(new SystemDelegate()).");
            }
        }
        j_2 loader = delegate;
        if (loader == null) {
            throw null;
        }
        // The read lock covers only reading SoLoader.d and the system path, and is released before
        // SoLoader.e is called.
        Lock readLock = SoLoader.c_4.readLock();
        readLock.lock();
        try {
            l_2[] soSources = SoLoader.d;
            // Without SoLoader sources, load through the system unless running on Android
            if (soSources == null) {
                if ("http://www.android.com/".equals(System.getProperty("java.vendor.url"))) {
                    SoLoader.a();
                } else {
                    synchronized (SoLoader.class) {
                        // True when libName is not yet in SoLoader.h; a load is attempted only in
                        // that case.
                        boolean contains = true ^ SoLoader.h.contains(libName);
                        if (contains) {
                            if (SoLoader.k != null) {
                                SoLoader.k.a(libName);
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
        // With SoLoader.m set and SoLoader.k present, SoLoader.k does the load and the call always
        // reports true.
        if (SoLoader.m) {
            m_2 nativeLibLoaderDelegate = SoLoader.k;
            if (nativeLibLoaderDelegate != null) {
                nativeLibLoaderDelegate.a(libName);
                return true;
            }
        }
        // The platform naming rule is applied here, e.g. "foo" becomes "libfoo.so" on Android.
        return SoLoader.e(System.mapLibraryName(libName), libName, null, 2, null);
    }
}
