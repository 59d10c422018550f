/*
 * Checks that DateUtil.formatDate renders one instant in whatever zone is the JVM default, by
 * formatting it under two zones and restoring the default after the test.
 */
package com.lanvotec.util;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ban-until text: the server's end time (Unix seconds) as a date and time in the device's zone. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {
    /**
     * Saved so restoreZone can undo the JVM-wide default that the test changes.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void banEndInUnixSecondsIsShownInTheDevicesZone() {
        long banEnd = 1700000000L; // 2023-11-14 22:13:20 UTC
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // Shanghai is UTC+8, so 22:13 becomes 06:13 on the next day, and the seconds are dropped.
        assertEquals("2023-11-15 06:13", DateUtil.formatDate(RuntimeEnvironment.getApplication(), new Date(banEnd * 1000)));

        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("2023-11-14 22:13", DateUtil.formatDate(RuntimeEnvironment.getApplication(), new Date(banEnd * 1000)));
    }
}
