package com.misanor.youbangbang.net;

import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.base.BaseActivity;
import com.misanor.youbangbang.bean.responsen.OilPriceInfo;
import com.misanor.youbangbang.ui.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import cz.msebera.android.httpclient.Header;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetMangerTest {

    @Test
    public void aRequestComesBackDecryptedIntoItsReplyBean() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final AtomicReference<OilPriceInfo> reply = new AtomicReference<>();
        NetManger.getNetManger().getPrice(activity.new BaseJsonHandler<OilPriceInfo>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, OilPriceInfo data) {
                reply.set(data);
            }
        });
        Wait.until(() -> reply.get() != null);
        assertEquals(6.85f, reply.get().getPrice92(), 0.001f);
        assertEquals(7.32f, reply.get().getPrice95(), 0.001f);
        assertEquals(6.95f, reply.get().getPrice0(), 0.001f);
    }
}
