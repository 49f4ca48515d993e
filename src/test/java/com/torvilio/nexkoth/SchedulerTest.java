/*
 * Checks that a KOTH starts from the clock only when it is marked scheduled and its pattern names
 * the current minute, and that the start is broadcast; a scheduled KOTH with a later time and an
 * unscheduled one with the right times both stay idle.
 */
package com.torvilio.nexkoth;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvilio.nexkoth.koth.Koth;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import org.junit.jupiter.api.Test;

class SchedulerTest extends ServerTest {

    @Test
    void scheduledKothsStartAtTheirTimesOnly() {
        LocalTime now = LocalTime.now();
        // This minute and the next, in case the clock turns during the test.
        String times = now.format(DateTimeFormatter.ofPattern("HH:mm")) + " , " + now.plusMinutes(1).format(DateTimeFormatter.ofPattern("HH:mm"));
        Koth due = koth("due", 60);
        due.setScheduled(true);
        // The leading 00:00 and the spaces around the comma in times check that a list with other
        // entries and padding still matches the current minute.
        due.setSchedulePattern("00:00," + times);
        Koth later = koth("later", 60);
        later.setScheduled(true);
        later.setSchedulePattern(now.plusHours(2).format(DateTimeFormatter.ofPattern("HH:mm")));
        Koth off = koth("off", 60);
        // Holds the matching times but is never set scheduled, so the pattern alone must not start
        // it.
        off.setSchedulePattern(times);
        // The test expects nothing after 1199 ticks and the start on the next one, so the start
        // must fall on the 1200th tick and not earlier.
        run("tick 1199");
        assertFalse(due.isActive());
        run("tick");
        assertTrue(due.isActive());
        assertTrue(said("[broadcast] KOTH due has started!"));
        assertFalse(later.isActive());
        assertFalse(off.isActive());
    }
}
