package com.rentenia.makelaugh.ui;

import android.app.Activity;

/**
 * The base Activity of the app's screens.
 */
public class SquareDanceActivity extends Activity {
}
