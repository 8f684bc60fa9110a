// Stand-in for JPush's cn.jpush.android.api.JPushInterface (push service, not to be had here):
// a registration id per install and the alias, kept in the app's own preferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("rid", null);
        if (id == null) {
            // Made up locally here, whereas JPush's server assigns the real id.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("rid", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    /** The real service answers through a receiver; here the alias is only logged. */
    public static void getAlias(Context context, int sequence) {
        Log.i("JPush", "alias " + sequence + ": " + prefs(context).getString("alias", ""));
    }
}
