/*
 * Checks three behaviours of BaseActivity on a Robolectric-built AboutActivity. parseResponse must
 * turn away replies that are not the app's cipher text. hasNewVersion must compare version parts
 * from left to right. A decrypted reply must leave no trace in the files-dir log or in the Android
 * log.
 */
package com.misanor.youbangbang.base;

import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.bean.responsen.PersonCenter;
import com.misanor.youbangbang.ui.AboutActivity;
import com.misanor.youbangbang.utils.AESEncryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aReplyThatIsNotTheAppsCipherTextIsNoReply() throws Throwable {
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // An anonymous subclass is needed because BaseJsonHandler is an inner class of the
        // activity; the empty body only supplies OilPriceInfo as the type argument.
        BaseActivity.BaseJsonHandler<OilPriceInfo> handler = activity.new BaseJsonHandler<OilPriceInfo>() {
        };
        // Plain JSON and an HTML error page must both come back as null, not as a parsed object or
        // an exception.
        assertNull(handler.parseResponse("{\"price92\": 6.85}", false));
        assertNull(handler.parseResponse("<html>502 Bad Gateway</html>", false));
    }

    @Test
    public void anEarlierPartThatIsOlderDecidesBeforeALaterLargerOne() {
        // With the app at 1.2.9, the second part (1 < 2) already makes 1.1.99 older, so 99 > 9 in
        // the third part must not count.
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the app is 1.2.9
        assertFalse(activity.hasNewVersion("1.1.99"));
    }

    @Test
    public void aDecryptedReplyIsNeitherWrittenToTheLogFileNorLogged() throws Throwable {
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        BaseActivity.BaseJsonHandler<PersonCenter> handler = activity.new BaseJsonHandler<PersonCenter>() {
        };
        String reply = AESEncryptor.getInstance().encrypt("{\"errorcode\": 0, \"messagenum\": \"private-7\"}");
        assertEquals("private-7", handler.parseResponse(reply, false).getMessagenum());
        File logs = new File(activity.getFilesDir(), "log.txt");
        // The log file may not exist at all; if it does, it must not hold the decrypted message
        // number.
        assertFalse(logs.exists() && new String(Files.readAllBytes(logs.toPath()), "UTF-8").contains("private-7"));
        // Neither the plain value nor the whole encrypted reply may appear in any captured log
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg.contains("private-7") || item.msg.contains(reply));
        }
    }
}
