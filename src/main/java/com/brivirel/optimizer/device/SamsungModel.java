/*
 * Enumerates Samsung model constants S1 through S6, including S41.
 */
package com.brivirel.optimizer.device;

public enum SamsungModel {
    S1, S2, S3, S4, S41, S5, S6
}
