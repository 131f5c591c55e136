package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;

/**
 * Stand-in for the Bmob SDK's query: it reads the table of the listener's bean class from the app's
 * files (see BmobObject) and returns the rows whose columns equal every where-value, at most the
 * limit, before the call returns.
 */
public class BmobQuery<T> {
    private final Map<String, Object> where = new LinkedHashMap<>();
    private int limit = Integer.MAX_VALUE;

    public void addWhereEqualTo(String key, Object value) {
        where.put(key, value);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, FindListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        List<T> found = new ArrayList<>();
        try {
            JsonArray rows = BmobObject.readTable(context, type.getSimpleName());
            for (JsonElement row : rows) {
                if (found.size() < limit && matches(row.getAsJsonObject())) {
                    found.add(BmobObject.GSON.fromJson(row, type));
                }
            }
        } catch (IOException | RuntimeException e) {
            listener.onError(BmobObject.ERROR_STORAGE, e.toString());
            return;
        }
        listener.onSuccess(found);
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, Object> condition : where.entrySet()) {
            JsonElement column = row.has(condition.getKey()) ? row.get(condition.getKey()) : JsonNull.INSTANCE;
            if (!column.equals(BmobObject.GSON.toJsonTree(condition.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
