package com.brivirel.am3.filter;

/**
 * This is class describes conditions set for field,
 * which runtime is compared with right value.
 */
public enum Condition {
    /**
     * Runtime value of field must be great than right side value.
     */
    GREATER(">"),
    /**
     * Runtime value of field must be great than or equal to
     * right side value.
     */
    GREATER_OR_EQUAL(">="),
    /**
     * Runtime value of field must be less than right side value.
     */
    LESS("<"),
    /**
     * Runtime value of field must be less than or equal to
     * right side value.
     */
    LESS_OR_EQUAL("<="),
    /**
     * Right side value must contain runtime value for field.
     */
    IN("in"),
    /**
     * Right side value must not contain runtime value for field.
     */
    NOT_IN("not-in");

    private String symbol;

    Condition(String symbol) {
        this.symbol = symbol;
    }

    public static Condition fromSymbol(String symbol) {
        // Returns null for a null symbol and for any symbol that matches no constant.
        if (symbol == null) {
            return null;
        }

        for (Condition condition : Condition.values()) {
            // Matching is exact and case-sensitive, so symbols must stay unique; the first
            // constant in declaration order wins.
            if (condition.symbol.equals(symbol)) {
                return condition;
            }
        }

        return null;
    }
}
