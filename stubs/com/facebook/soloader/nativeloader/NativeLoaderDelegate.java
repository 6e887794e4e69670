/*
 * Stand-in for the native-library loader's delegate (NativeLoader.delegate). NativeLoader only
 * checks that one is set and then loads through SoLoader, so a plain instance is the system delegate.
 */
package com.facebook.soloader.nativeloader;

public class NativeLoaderDelegate {
}
