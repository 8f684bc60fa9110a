package io.dcloud.zhixue.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic for money (prices come in cents). */
public class Arith {
    /** v1 / v2 rounded half-up to scale decimals. */
    public static double div(double v1, double v2, int scale) {
        // Double.toString gives the short decimal form, so 0.1 stays 0.1. A v2 of 0 throws
        // ArithmeticException.
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(Double.toString(v2)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
