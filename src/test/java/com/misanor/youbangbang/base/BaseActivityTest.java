package com.misanor.youbangbang.base;

import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aReplyThatIsNotTheAppsCipherTextIsNoReply() throws Throwable {
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        BaseActivity.BaseJsonHandler<OilPriceInfo> handler = activity.new BaseJsonHandler<OilPriceInfo>() {
        };
        assertNull(handler.parseResponse("{\"price92\": 6.85}", false));
        assertNull(handler.parseResponse("<html>502 Bad Gateway</html>", false));
    }

    @Test
    public void anEarlierPartThatIsOlderDecidesBeforeALaterLargerOne() {
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // the app is 1.2.9
        assertFalse(activity.hasNewVersion("1.1.99"));
    }
}
