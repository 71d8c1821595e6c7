/*
 * Enumerates the values GROUP_1, GROUP_2 and NA, carrying no data.
 */
package com.brivirel.optimizer.util;

public enum AbGroup {
    GROUP_1, GROUP_2, NA

}
