package com.misanor.youbangbang.ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AplipayActivityTest {

    @Test
    public void opensFromTheManifest() {
        assertFalse(Robolectric.buildActivity(AplipayActivity.class).setup().get().isFinishing());
    }
}
