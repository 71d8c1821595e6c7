// Stand-in for the lsmsdk's internal base screen com.talravik.android.lsmsdk.ads.BaseAdActivity
// (not in the first commit): a plain Activity that sends the SDK's broadcasts.
package com.talravik.android.lsmsdk.ads;

import android.app.Activity;
import android.content.Intent;

public class BaseAdActivity extends Activity {

    protected void broadcastAction(String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        sendBroadcast(intent);
    }
}
