/* Stand-in for the native-library loader's load step (SoLoader.sSystemLoadLibraryWrapper): loads through the system and records the name in SoLoader.sLoadedLibraries. */
package com.facebook.soloader;

/**
 * SystemLoadLibraryWrapper is a concrete class here, while SoLoader declares it as an interface
 * with no body.
 */
public class SystemLoadLibraryWrapper {

    public void loadLibrary(String libName) {
        System.loadLibrary(libName);
        SoLoader.sLoadedLibraries.add(libName);
    }
}
