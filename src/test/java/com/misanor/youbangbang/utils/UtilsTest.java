package com.misanor.youbangbang.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void logoutEndsTheSessionThatLoginSaved() {
        UserUtils.saveUserName("13812345678");
        UserUtils.saveSessionid("s-1");
        assertTrue(UserUtils.isUserLogin());
        UserUtils.logout();
        assertFalse(UserUtils.isUserLogin());
        assertEquals("", UserUtils.getSessionid());
    }

    @Test
    public void mobileNumbersAreElevenDigitsFromOneThenThreeToNine() {
        assertTrue(StringUtils.isMobileNO("13812345678"));
        assertFalse(StringUtils.isMobileNO("12812345678"));
        assertFalse(StringUtils.isMobileNO("1381234567"));
        assertFalse(StringUtils.isMobileNO("1381234567a"));
    }

    @Test
    public void idCardNumbersNeedARealDateAndTheirCheckDigit() {
        assertTrue(IDCard.isValidatedAllIdcard("11010519491231002X"));
        assertFalse(IDCard.isValidatedAllIdcard("110105194912310021"));
        assertFalse(IDCard.isValidatedAllIdcard("110105194913310029"));
        assertTrue(IDCard.isValidatedAllIdcard("110105491231002"));
        assertFalse(IDCard.isValidatedAllIdcard("11010519491231"));
    }

    @Test
    public void gradeNumbersShowAsTheirPumpLabels() {
        assertEquals("93#(京92)", ReplaceAllUtils.getReplaceAllOilNo("92"));
        assertEquals("97#(京95)", ReplaceAllUtils.getReplaceAllOilNo("95"));
        assertEquals("0#", ReplaceAllUtils.getReplaceAllOilNo("0"));
    }
}
