package cn.bmob.push.lib.service;

/**
 * Stand-in for the Bmob push SDK's channel to the push server, which no registry here serves.
 */
public interface PushChannel {

    void close();
}
