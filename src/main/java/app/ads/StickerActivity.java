/*
 * Activity that adds no behaviour to its base: both overrides only delegate to the superclass.
 */
package app.ads;

import android.content.Intent;

public class StickerActivity extends BaseActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
