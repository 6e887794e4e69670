/* Stand-in for the native-library loader's library source type (the entries of SoLoader.sSoSources); none exist here. */
package com.facebook.soloader;

public class SoSource {
}
