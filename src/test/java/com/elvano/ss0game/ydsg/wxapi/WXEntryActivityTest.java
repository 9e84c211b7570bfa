/*
 * Robolectric tests that launch the WeChat entry activity with a response type, code and state in
 * its intent, then check whether it finished and what it logged under its tag. An "auth" response
 * is expected to be logged with its fields and to close the activity. Any other type leaves the
 * activity open and logs nothing.
 */
package com.elvano.ss0game.ydsg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /**
     * Only the type varies between tests; the code "c1" and state "s1" are fixed, and create()
     * runs onCreate, where the test expects the response to be handled.
     */
    private WXEntryActivity start(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
                .putExtra(WXAPIFactory.EXTRA_TYPE, type)
                .putExtra(WXAPIFactory.EXTRA_CODE, "c1")
                .putExtra(WXAPIFactory.EXTRA_STATE, "s1");
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void authResponseIsLoggedAndFinishes() {
        assertTrue(start("auth").isFinishing());
        // errCode=0 and errStr=null are expected because the intent sets no error extras.
        assertEquals("auth result: errCode=0 errStr=null code=c1 state=s1",
                ShadowLog.getLogsForTag("ElvanoWXActivity").get(0).msg);
    }

    @Test
    public void otherResponseIsIgnored() {
        assertFalse(start("share").isFinishing());
        assertTrue(ShadowLog.getLogsForTag("ElvanoWXActivity").isEmpty());
    }
}
