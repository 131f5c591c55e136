package cn.bmob.v3;

import android.content.Context;

/**
 * Stand-in for the Bmob cloud backend's SDK, which no registry here serves and whose servers
 * cannot be reached: this package keeps each table in the app's own files folder instead (see
 * BmobObject), so there is no service to connect to at start.
 */
public class Bmob {

    public static void initialize(Context context, String applicationId) {
    }
}
