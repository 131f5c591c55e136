package cn.bmob.v3;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Stand-in for the Bmob SDK's BmobObject, the base of every bean stored in the backend. In place of
 * the cloud service, each bean class is one table (named after the class), kept as a JSON array of
 * rows through Gson in files/bmob/TABLE.json; fields left null are not written. Listeners are called
 * on the caller's thread before the call returns.
 */
public class BmobObject {
    static final int ERROR_STORAGE = 9015;
    static final int ERROR_NO_OBJECT = 101;
    static final Gson GSON = new Gson();

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void save(Context context) {
        save(context, null);
    }

    /** Stores this object as a new row under a new objectId. */
    public void save(Context context, SaveListener listener) {
        String table = getClass().getSimpleName();
        try {
            JsonArray rows = readTable(context, table);
            objectId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
            rows.add(GSON.toJsonTree(this));
            writeTable(context, table, rows);
        } catch (IOException | RuntimeException e) {
            objectId = null;
            if (listener != null) {
                listener.onFailure(ERROR_STORAGE, e.toString());
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Writes the fields set on this object into the row with the given objectId. */
    public void update(Context context, String objectId, UpdateListener listener) {
        String table = getClass().getSimpleName();
        boolean found = false;
        try {
            JsonArray rows = readTable(context, table);
            JsonObject changes = GSON.toJsonTree(this).getAsJsonObject();
            changes.remove("objectId");
            for (JsonElement row : rows) {
                JsonElement id = row.getAsJsonObject().get("objectId");
                if (id != null && id.getAsString().equals(objectId)) {
                    for (Map.Entry<String, JsonElement> change : changes.entrySet()) {
                        row.getAsJsonObject().add(change.getKey(), change.getValue());
                    }
                    found = true;
                }
            }
            if (found) {
                writeTable(context, table, rows);
            }
        } catch (IOException | RuntimeException e) {
            listener.onFailure(ERROR_STORAGE, e.toString());
            return;
        }
        if (found) {
            listener.onSuccess();
        } else {
            listener.onFailure(ERROR_NO_OBJECT, "object not found for " + objectId);
        }
    }

    static JsonArray readTable(Context context, String table) throws IOException {
        File file = tableFile(context, table);
        if (!file.exists()) {
            return new JsonArray();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static void writeTable(Context context, String table, JsonArray rows) throws IOException {
        File file = tableFile(context, table);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), GSON.toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    private static File tableFile(Context context, String table) {
        return new File(new File(context.getFilesDir(), "bmob"), table + ".json");
    }
}
