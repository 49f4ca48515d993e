/*
 * The reward kinds RewardManager knows how to pay out.
 */
package com.torvilio.nexkoth.rewards;

public enum RewardType {
    COMMAND,
    ITEM,
    MONEY
}
