package cn.bmob.v3.listener;

import java.util.List;

/**
 * Stand-in for the Bmob SDK's query callback (see cn.bmob.v3.Bmob); its type argument names the
 * bean class, and so the table, that the query reads.
 */
public abstract class FindListener<T> {

    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String message);
}
