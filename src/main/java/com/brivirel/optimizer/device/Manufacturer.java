/*
 * Lists device makers as plain enum constants, including an UNKNOWN value.
 */
package com.brivirel.optimizer.device;

public enum Manufacturer {
    AMAZON,
    SAMSUNG,
    HTC,
    UNKNOWN
}
