package com.misanor.youbangbang.ui;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.misanor.youbangbang.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WxPayActivityTest {

    @Test
    public void opensWithItsWaitingText() {
        WxPayActivity activity = Robolectric.buildActivity(WxPayActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View label = root.getChildAt(1);
        assertEquals("正在处理微信支付…", text(label));
        assertFalse(activity.isFinishing());
    }
}
