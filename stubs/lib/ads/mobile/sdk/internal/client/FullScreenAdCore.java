/*
 * Stand-in for the mobile ads library's internal ad state. remote is the link to the ad service;
 * nothing sets it here, so it stays null (a test may set one to make the ad look loaded).
 */
package lib.ads.mobile.sdk.internal.client;

import android.os.RemoteException;

public class FullScreenAdCore {

    public Remote remote;

    public interface Remote {
        boolean isLoaded() throws RemoteException;
    }
}
