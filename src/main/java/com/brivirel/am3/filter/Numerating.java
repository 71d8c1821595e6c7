/*
 * Maps the text forms "absolute" and "relative" to constants. The match is exact and
 * case-sensitive, so "Absolute", an unknown value or null all return null, and callers must handle
 * that case.
 */
package com.brivirel.am3.filter;

public enum Numerating {
    Absolute("absolute"),
    Relative("relative");

    private String value;

    Numerating(String value) {
        this.value = value;
    }

    public static Numerating fromValue(String value) {
        if (value == null) {
            return null;
        }

        for (Numerating numerating : Numerating.values()) {
            if (numerating.value.equals(value)) {
                return numerating;
            }
        }

        return null;
    }
}
