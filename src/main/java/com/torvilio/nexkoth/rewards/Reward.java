/*
 * One reward: a type and a raw value whose format the type decides.
 */
package com.torvilio.nexkoth.rewards;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Reward {
    private RewardType type;
    private String value;
}
