// Stand-in for the am3 SDK's MessageActivity (in-house am3 ad SDK, not in the first commit): the
// spot screen; with no ad data it is never started, and it closes at once if it is.
package com.brivirel.am3.ui;

import android.app.Activity;
import android.os.Bundle;

public class MessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
