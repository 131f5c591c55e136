package cn.bmob.push;

/**
 * Stand-in for the Bmob push SDK's entry class, which no registry here serves: only the debug
 * switch that util.PushLog reads.
 */
public class BmobPush {
    public static boolean DEBUG_MODE = false;
}
