/* Stand-in for the native-library loader's library source type (the entries of SoLoader.d); none exist here. */
package com.facebook.soloader;

public class l_2 {
}
