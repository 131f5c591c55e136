package cn.bmob.v3;

import android.content.Context;

import com.google.gson.JsonArray;

import java.io.IOException;

/** Test helper: a backend table's rows as the stand-in stores them. */
public class Tables {

    /**
     * Returns the table's stored rows as JSON, one object per row.
     */
    public static JsonArray rows(Context context, String table) throws IOException {
        return BmobObject.readTable(context, table);
    }
}
