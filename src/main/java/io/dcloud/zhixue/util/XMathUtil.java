package io.dcloud.zhixue.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;

/** Progress percentages. */
public class XMathUtil {
    /**
     * part of total in whole percent, cut down (0.5 % gives "0", which callers show as 1 %);
     * total 0 gives "NaN" (part 0) or "∞" as DecimalFormat writes them.
     */
    public static String pronum(int part, int total) {
        DecimalFormat format = new DecimalFormat("0");
        format.setRoundingMode(RoundingMode.DOWN);
        // The cast avoids int division. 1 of 3 is 33.33 and prints "33".
        return format.format((double) part / total * 100);
    }
}
