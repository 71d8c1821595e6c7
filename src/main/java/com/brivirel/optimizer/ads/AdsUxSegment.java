/*
 * Maps integer UX segment codes to enum constants. fromValue checks each constant in turn and
 * returns DEFAULT_SEGMENT for any unknown code, such as 7 or -1.
 */
package com.brivirel.optimizer.ads;

public enum AdsUxSegment {
    DEFAULT_SEGMENT(0),
    SEGMENT_1(1),
    SEGMENT_2(2),
    SEGMENT_3(3),
    SEGMENT_4(4);

    private int value;

    AdsUxSegment(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AdsUxSegment fromValue(int uxSegment) {
        for (AdsUxSegment segment : AdsUxSegment.values()) {
            if (uxSegment == segment.value) {
                return segment;
            }
        }
        return DEFAULT_SEGMENT;
    }
}
