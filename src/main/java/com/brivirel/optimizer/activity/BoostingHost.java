/*
 * Lets a screen be told whether its boosting view is showing.
 */
package com.brivirel.optimizer.activity;

public interface BoostingHost {
    void setBoostingShown(boolean shown);
}
