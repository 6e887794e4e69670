/* Stand-in for the mobile ads library's ad request; it carries nothing here. */
package lib.ads.mobile.sdk.api;

import android.os.Bundle;

public class LoadRequest {

    public LoadRequest(Builder builder, Bundle extras) {
    }

    public static class Builder {
    }
}
