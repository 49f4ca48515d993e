/*
 * Drives the capture cycle through scripted server commands and checks broadcasts, KOTH state,
 * progress, rewards, the sidebar and placeholders. Before each test a KOTH named hill with a
 * 3-second capture time is created, two players join, and hill is started. In these scripts 12 64
 * 12 and 13 64 13 lie inside hill and 0 64 0 lies outside. At 20 ticks a second, 60 ticks of
 * holding alone wins.
 */
package com.torvilio.nexkoth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cryptomorin.xseries.XMaterial;
import com.torvilio.nexkoth.koth.Koth;
import com.torvilio.nexkoth.koth.KothState;
import com.torvilio.nexkoth.rewards.Reward;
import com.torvilio.nexkoth.rewards.RewardType;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CaptureTest extends ServerTest {

    Koth hill;

    @BeforeEach
    void startHill() {
        hill = koth("hill", 3);
        run("join alice", "join bob");
        plugin.getKothManager().startKoth("hill");
    }

    @Test
    void holdingTheHillWinsEveryRewardAndResets() {
        hill.addReward(new Reward(RewardType.COMMAND, "give {player} diamond"));
        hill.addReward(new Reward(RewardType.ITEM, "DIAMOND:5"));
        hill.addReward(new Reward(RewardType.MONEY, "100"));
        // The first 20 ticks inside start the capture, and 40 more reach the 3 seconds needed.
        run("tp alice 12 64 12", "tick 20");
        assertTrue(said("[broadcast] alice started capturing hill."));
        run("tick 40");
        assertTrue(said("[broadcast] alice captured hill!"));
        assertTrue(said("[broadcast] alice has captured hill!"));
        // {player} in the command reward is replaced by the winner's name, and the command runs as
        // the console.
        assertTrue(said("[dispatched by CONSOLE] give alice diamond"));
        assertTrue(said("[alice] You received: $100"));
        run("show alice");
        assertTrue(said("alice holds DIAMOND x5"));
        assertTrue(said("alice's balance: 100.0"));
        // After a win, hill goes back to INACTIVE with no capturer, ready to be started again.
        assertEquals(KothState.INACTIVE, hill.getState());
        assertNull(hill.getCurrentCapturer());
    }

    @Test
    void aContestEndsInCapturingAndCanComeAgain() {
        // Both players enter at the same check and then both leave, so hill falls back to ACTIVE.
        run("tp alice 12 64 12", "tp bob 13 64 13", "tick 20", "tp alice 0 64 0", "tp bob 0 64 0", "tick 20");
        assertEquals(KothState.ACTIVE, hill.getState());
        run("tp alice 12 64 12", "tick 20", "tp bob 13 64 13", "tick 20");
        assertEquals(KothState.CONTESTED, hill.getState());
        // One second was held alone before the contest began, and contesting adds no progress.
        assertEquals(1, hill.getCaptureProgress());
        run("tp bob 0 64 0", "tick 20");
        // When the contester leaves, capturing resumes and adds the next second.
        assertEquals(KothState.CAPTURING, hill.getState());
        assertEquals(2, hill.getCaptureProgress());
        run("tp bob 13 64 13", "tick 20");
        // Each new contest broadcasts again: once in each of the three contests in this test.
        assertEquals(3, server.log.stream().filter("[broadcast] bob is contesting the KOTH!"::equals).count());
    }

    @Test
    void checksShorterThanASecondStillAddUpToTheCaptureTime() throws Exception {
        // Saved to config.yml so that the plugin restarted by start() reads the 10-tick interval.
        plugin.getConfig().set("capture.check-interval", 10);
        plugin.getConfig().save(new File(plugin.getDataFolder(), "config.yml"));
        start();
        plugin.getKothManager().startKoth("hill");
        run("join alice", "tp alice 12 64 12", "tick 50");
        // The KOTH is looked up again because the hill field was set before the restart. 50 ticks
        // is 2.5 seconds, which counts as 2 whole seconds.
        assertEquals(2, plugin.getKothManager().getKoth("hill").getCaptureProgress());
        assertFalse(server.log.stream().anyMatch(line -> line.contains("is capturing hill")));
        // Ten more ticks make 60, which is 3 seconds and wins.
        run("tick 10");
        assertTrue(said("[broadcast] alice captured hill!"));
    }

    @Test
    void anItemRewardThatDoesNotFitIsDroppedAtThePlayersFeet() {
        var alice = server.players.get("alice");
        // With every slot full of dirt, the 5 diamonds cannot fit, so they land at the player's
        // location.
        for (int slot = 0; slot < alice.inventory.getSize(); slot++) {
            alice.inventory.setItem(slot, XMaterial.DIRT.parseItem());
        }
        plugin.getRewardManager().giveReward(alice, new Reward(RewardType.ITEM, "DIAMOND:5"));
        assertTrue(said("Dropped DIAMOND x5 at 0 64 0"));
    }

    @Test
    void leavingStopsTheCaptureAndResetsOnlyWhenConfigured() {
        // 40 ticks give 2 seconds of progress; leaving with reset-on-leave on clears it and
        // returns hill to ACTIVE.
        run("tp alice 12 64 12", "tick 40", "tp alice 0 64 0", "tick 20");
        assertTrue(said("[alice] You left the KOTH; capture stopped."));
        assertEquals(KothState.ACTIVE, hill.getState());
        assertEquals(0, hill.getCaptureProgress());
        // This is changed in memory only, and ConfigManager reads it on every call, so it applies
        // at once.
        plugin.getConfig().set("capture.reset-on-leave", false);
        run("tp alice 12 64 12", "tick 40", "tp alice 0 64 0", "tick 20");
        assertNull(hill.getCurrentCapturer());
        assertEquals(2, hill.getCaptureProgress());
    }

    @Test
    void aCapturerWhoDiesIsReleased() {
        // Dying releases the capture and clears progress.
        run("tp alice 12 64 12", "tick 40", "die alice");
        assertNull(hill.getCurrentCapturer());
        assertEquals(0, hill.getCaptureProgress());
    }

    @Test
    void aPlayerWhoQuitsLosesHisSidebar() {
        run("tick 20");
        var alice = server.players.get("alice");
        run("quit alice");
        assertNull(alice.getScoreboard().getObjective("nexkoth"));
        assertFalse(server.players.containsKey("alice"));
    }

    @Test
    void theSidebarShowsEachActiveKoth() {
        run("tp alice 12 64 12", "tick 20", "show bob");
        assertTrue(said("bob's sidebar: KOTH"));
        // Sidebar lines score downward from 15. After one of 3 seconds, progress is 33% and 00:02
        // remains.
        for (String line : new String[] {"hill = 15", "State: CAPTURING = 14", "Capturer: alice = 13", "Progress: 33% = 12", "Time: 00:02 = 11"}) {
            assertTrue(said("  " + line), line);
        }
        plugin.getKothManager().stopKoth("hill");
        run("tick 20", "show bob");
        // With no active KOTH, the sidebar shows a single line scored 1.
        assertTrue(said("  No active KOTHs = 1"));
    }

    @Test
    void placeholdersAnswerForEachKoth() {
        koth("tower", 60);
        run("tp alice 12 64 12", "tick 20", "papi bob %nexkoth_active_count%/%nexkoth_total_count% "
                + "%nexkoth_koth_hill_status% %nexkoth_koth_hill_state% %nexkoth_koth_hill_capturer% "
                + "%nexkoth_koth_hill_progress% %nexkoth_koth_hill_remaining% %nexkoth_koth_tower_capturer% %nexkoth_koth_keep_status%");
        // Tower exists but is not started, so it counts toward the total of 2 and has no capturer;
        // keep does not exist, so it gives N/A.
        assertEquals("1/2 Active CAPTURING alice 33% 00:02 None N/A", server.log.get(server.log.size() - 1));
    }
}
