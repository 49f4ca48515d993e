/*
 * Tests chat prompts opened from the KOTH editor. Each test starts with hill, a 60-second KOTH,
 * open in the editor. After each chat line a tick follows, because the answer runs in a later
 * main-thread task. The tests check the value in memory and in the saved file, and what a player
 * then sees in the menu.
 */
package com.torvilio.nexkoth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvilio.nexkoth.koth.Koth;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PromptTest extends ServerTest {

    Koth hill;

    @BeforeEach
    void openEditor() {
        hill = koth("hill", 60);
        run("join alice", "cmd alice koth", "click alice 11", "click alice 0");
    }

    @Test
    void replySetsTheCaptureTime() {
        // Editor slot 10 asks for the capture time.
        run("click alice 10", "chat alice 90", "tick", "show alice");
        assertEquals(90, hill.getCaptureTime());
        assertEquals(90, kothFile("hill").getInt("capture-time"));
        assertTrue(said("  10: Capture Time x1 | Current: 90s |  | Click to change"));
    }

    @Test
    void replyAddsASavedReward() {
        // In the reward menu opened from slot 12, slot 46 asks for an item, 47 for money and 45
        // for a command. Rewards are saved in the order added, as 0, 1 and 2.
        run("click alice 12", "click alice 46", "chat alice DIAMOND:5", "tick",
                "click alice 47", "chat alice 12.5", "tick", "click alice 45", "chat alice give {player} 1", "tick");
        assertEquals("DIAMOND:5", kothFile("hill").getString("rewards.0.value"));
        assertEquals("MONEY", kothFile("hill").getString("rewards.1.type"));
        assertEquals("give {player} 1", kothFile("hill").getString("rewards.2.value"));
        run("show alice");
        assertTrue(said("  2: COMMAND x1 | Value: give {player} 1 |  | Right-Click to remove"));
    }

    @Test
    void wrongRepliesAreRefusedAndChangeNothing() {
        // Each reply ends its prompt, so the editor is reopened before the next click. A time of 0
        // is refused as well as text that is not a number.
        run("click alice 10", "chat alice soon", "tick", "cmd alice koth", "click alice 11", "click alice 0",
                "click alice 10", "chat alice 0", "tick", "cmd alice koth", "click alice 11", "click alice 0",
                "click alice 12", "click alice 46", "chat alice DIAMOND:lots", "tick", "cmd alice koth", "click alice 11",
                "click alice 0", "click alice 12", "click alice 47", "chat alice much", "tick", "chat alice hello");
        assertEquals(60, hill.getCaptureTime());
        assertTrue(hill.getRewards().isEmpty());
        assertTrue(said("[alice] soon is not a valid number; nothing was changed."));
        assertTrue(said("[alice] DIAMOND:lots is not a valid number; nothing was changed."));
        // With no prompt pending, chat reaches everyone as normal.
        assertTrue(said("[broadcast] <alice> hello"));
    }
}
