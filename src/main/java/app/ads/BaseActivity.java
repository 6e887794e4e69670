package app.ads;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's ad-showing screens.
 */
public class BaseActivity extends AppCompatActivity {
}
