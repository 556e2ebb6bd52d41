/*
 * Small working replacement of afinal's FinalDb (not the real library): one SQLite database per
 * name; an entity's table is its class name with dots as underscores, keyed by its id column.
 */
package net.tsz.afinal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class FinalDb {
    private final SQLiteDatabase db;

    private FinalDb(Context context, String name) {
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static FinalDb create(Context context, String dbName, boolean isDebug) {
        return new FinalDb(context, dbName);
    }

    public void deleteById(Class<?> clazz, Object id) {
        String table = clazz.getName().replace('.', '_');
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id TEXT PRIMARY KEY)");
        db.delete(table, "id=?", new String[] {String.valueOf(id)});
    }
}
