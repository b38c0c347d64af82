/*
 * Tests how SplashManager keeps the splash table, the picture files and the shown splash in step.
 * Rows are written straight into a SplashTable, and pictures are written straight into the splash
 * directory. SplashManager.parse is then called, and the tests check which entry
 * getSplashLogoImage returns, which rows remain and which files remain. The first test instead
 * starts Main2Activity and waits for the fetched picture to appear.
 */
package com.misanor.youbangbang.splash;

import com.misanor.youbangbang.Wait;
import com.misanor.youbangbang.bean.responsen.Splash;
import com.misanor.youbangbang.ui.Main2Activity;
import com.misanor.youbangbang.utils.FileTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class SplashManagerTest {

    /**
     * Works on the same database the manager reads, through the application context, so rows
     * written here are what parse sees.
     */
    private final SplashTable table = new SplashTable(RuntimeEnvironment.getApplication());
    /**
     * Uses the same yyyy-MM-dd pattern as the start and end strings passed to splash(), so a row
     * can end exactly today.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    /**
     * The picture name "p" + id matches the file name that picture() writes, and the title "活动" +
     * id lets a test tell which row was shown.
     */
    private static Splash splash(long id, String version, String start, String end, int onSale) {
        return new Splash(id, version, start, end, "p" + id, "https://app.fuelservice.example/files/splash1.png", onSale, "", "活动" + id);
    }

    /**
     * Puts a file where the manager looks for the row's picture, so that row counts as already
     * downloaded; the content lets a test see whether it was rewritten.
     */
    private static File picture(long id, String content) throws Exception {
        File f = new File(FileTool.getSplashPath(), "p" + id);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    @Test
    public void theStartFetchesNewPicturesAndTodaysIsShown() throws Exception {
        // Before anything is fetched, the manager reports type 1; the test then waits for type 2
        // once the main screen has fetched a picture.
        assertEquals(1, SplashManager.getInstance().getSplashLogoImage().type);
        Robolectric.buildActivity(Main2Activity.class).setup();
        Wait.until(() -> SplashManager.getInstance().getSplashLogoImage().type == 2);
        SplashEntity shown = SplashManager.getInstance().getSplashLogoImage();
        assertEquals("加油优惠", shown.title);
        assertEquals("https://app.fuelservice.example/files/splash1.html", shown.jumpUrl);
        List<Splash> rows = table.fetch();
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getActivityid());
    }

    @Test
    public void aPictureIsFetchedAgainOnlyForANewVersion() throws Exception {
        File f = picture(1, "old");
        table.upDate(Arrays.asList(splash(1, "1", "2020-01-01", "2099-12-31", 1)));
        SplashManager.getInstance().parse(Arrays.asList(splash(1, "1", "2020-01-01", "2099-12-31", 1)));
        // With the version unchanged, the settle gives any download time to run, and the file must
        // still say "old".
        Wait.settle(1500);
        assertEquals("old", new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        // Only the version changes, from "1" to "2", so the wait ends when the file is rewritten
        // and the stored row carries the new version.
        SplashManager.getInstance().parse(Arrays.asList(splash(1, "2", "2020-01-01", "2099-12-31", 1)));
        Wait.until(() -> !"old".equals(new String(Files.readAllBytes(f.toPath()), "UTF-8")));
        assertEquals("2", table.getSplashByActivityId(1).getVersion());
    }

    @Test
    public void onlyAnOnSalePictureWithinItsDatesIsShownAndTheLastDayStillCounts() throws Exception {
        picture(3, "a");
        picture(4, "b");
        File expired = picture(5, "c");
        // Row 3 is off sale, row 4 starts in 2099 and row 5 ended in 2020, so none of them may be
        // shown.
        table.upDate(Arrays.asList(splash(3, "1", "2020-01-01", "2099-12-31", 0),
                splash(4, "1", "2099-01-01", "2099-12-31", 1), splash(5, "1", "2020-01-01", "2020-12-31", 1)));
        SplashManager.getInstance().parse(null);
        assertEquals(1, SplashManager.getInstance().getSplashLogoImage().type);
        // Only the expired row 5 is removed from the table, and its picture is deleted; the
        // off-sale row and the future row stay.
        assertEquals(2, table.fetch().size());
        assertFalse(expired.exists());
        picture(6, "d");
        // An end date equal to today must still count as within the dates.
        table.upDate(Arrays.asList(splash(6, "1", "2020-01-01", today, 1)));
        SplashManager.getInstance().parse(null);
        assertEquals("活动6", SplashManager.getInstance().getSplashLogoImage().title);
    }
}
