package com.dalnelin.engine.configuration.v5_6_0;

import org.apache.thrift.TEnum;

/**
 * Location request priorities.
 */
public enum AndroidLocationRequestPriority implements TEnum {
  /**
   * These numbers are the encoded values, so changing one breaks decoding of values already
   * encoded. findByValue must be kept in step.
   */
  PRIORITY_HIGH_ACCURACY(1),
  PRIORITY_BALANCED_POWER_ACCURACY(2),
  PRIORITY_LOW_POWER(3),
  PRIORITY_NO_POWER(4);

  private final int value;

  private AndroidLocationRequestPriority(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value.
   */
  @Override
  public int getValue() {
    return value;
  }

  /**
   * Find the enum type by its integer value.
   * @return null if the value is not found.
   */
  public static AndroidLocationRequestPriority findByValue(int value) { 
    // An unknown value returns null, so callers must handle a missing priority.
    switch (value) {
      case 1:
        return PRIORITY_HIGH_ACCURACY;
      case 2:
        return PRIORITY_BALANCED_POWER_ACCURACY;
      case 3:
        return PRIORITY_LOW_POWER;
      case 4:
        return PRIORITY_NO_POWER;
      default:
        return null;
    }
  }
}
