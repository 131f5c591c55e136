package cn.bmob.v3.listener;

/**
 * Stand-in for the Bmob SDK's save callback (see cn.bmob.v3.Bmob).
 */
public abstract class SaveListener {

    public abstract void onSuccess();

    public abstract void onFailure(int code, String message);
}
