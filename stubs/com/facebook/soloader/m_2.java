/* Stand-in for the native-library loader's load step (SoLoader.k): loads through the system and records the name in SoLoader.h. */
package com.facebook.soloader;

public class m_2 {

    public void a(String libName) {
        System.loadLibrary(libName);
        SoLoader.h.add(libName);
    }
}
