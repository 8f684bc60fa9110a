package io.dcloud.zhixue.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version, compared with the server's newest one. */
public class UpdateUtil {
    private static final UpdateUtil INSTANCE = new UpdateUtil();

    public static UpdateUtil getInstance() {
        return INSTANCE;
    }

    public String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName reads as "", which compareVersion treats as 0.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Compares two versions such as "2.0.3" and "2.0.10" part by part, as numbers: below 0 when a is older. */
    public int compareVersion(String a, String b) {
        // split takes a regex, which is why the dot is escaped.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // A missing part counts as 0, so "2.0" equals "2.0.0". "2.0.10" is newer than "2.0.3"
            // because 10 > 3.
            int c = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A part that is not a number, such as "beta", counts as 0.
            return 0;
        }
    }
}
