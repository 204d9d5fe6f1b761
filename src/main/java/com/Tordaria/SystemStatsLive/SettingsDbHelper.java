/*
 * Opens settings.db at schema version 3 through SQLiteOpenHelper. A new database is built by
 * running the SQL statements in the raw settings resource. Older databases are brought to version
 * 3 by adding columns to the screens table.
 */
package com.Tordaria.SystemStatsLive;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

final class SettingsDbHelper extends SQLiteOpenHelper {
    private final Resources resources;

    SettingsDbHelper(final Context context, final Resources resources) {
        super(context, "settings.db", null, 3);
        this.resources = resources;
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Lines are joined with no separator and split on ';', so a line break does not count as
        // whitespace and each statement must end with ';'. String.split drops trailing empty
        // pieces, so a final ';' adds no empty statement.
        InputStreamReader inputReader = new InputStreamReader(this.resources.openRawResource(R.raw.settings));
        BufferedReader reader = new BufferedReader(inputReader, 500);
        String queries = new String();
        try (reader) {
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                queries = queries + line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String[] batch = queries.split(";");
        for (int i = 0; i < batch.length; i++) {
            db.execSQL(batch[i]);
        }
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Cases fall through so older databases receive every later column
        switch (oldVersion) {
            // Example: from version 1 all five columns are added, from version 2 only
            // widget_parent.
            case 1:
                db.execSQL("ALTER TABLE \"screens\" ADD COLUMN \"widget_id\" INTEGER");
                db.execSQL("ALTER TABLE \"screens\" ADD COLUMN \"width\" INTEGER");
                db.execSQL("ALTER TABLE \"screens\" ADD COLUMN \"height\" INTEGER");
                db.execSQL("ALTER TABLE \"screens\" ADD COLUMN \"rate\" INTEGER");
            case 2:
                db.execSQL("ALTER TABLE \"screens\" ADD COLUMN \"widget_parent\" TEXT");
            default:
        }
    }
}
