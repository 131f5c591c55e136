package cn.bmob.v3.listener;

/**
 * Stand-in for the Bmob SDK's update callback (see cn.bmob.v3.Bmob).
 */
public abstract class UpdateListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
