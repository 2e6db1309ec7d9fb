/*
 * Stores notification settings in a NOTIFY table, one category name and one integer current value
 * per row, through SQLiteOpenHelper. The table exists only after CREATE_NOTIFY_TABLE is run
 * through queryData, because onCreate and onUpgrade do nothing, and dropTable removes it again.
 * addNotifier adds rows, getNotifier reads one back by id, updateNotifier rewrites one, and
 * getNotifyCount counts them, all on the database the helper opens.
 */
package TalveTor;

import ModelPackage.NotifyClass;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class NotifierTable extends SQLiteOpenHelper {

    /**
     * IF NOT EXISTS lets this statement go through queryData on every start without failing once
     * the table is there.
     */
    public static final String CREATE_NOTIFY_TABLE = "CREATE TABLE IF NOT EXISTS NOTIFY (" +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "category TEXT NOT NULL," +
            "current INT NOT NULL)";

    public NotifierTable(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void queryData (String sql) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    public void dropTable() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS NOTIFY");
    }

    // Adding new notifier
    public void addNotifier (NotifyClass notifier) {
        SQLiteDatabase database = getWritableDatabase();
        // The values are positional in column order, and NULL for the AUTOINCREMENT id makes
        // SQLite assign the next key.
        String sqlValues = "INSERT INTO NOTIFY VALUES (NULL, ?,?)";
        SQLiteStatement insertStatement = database.compileStatement(sqlValues);

        insertStatement.clearBindings();
        insertStatement.bindString(1, notifier.getCategory());
        // current is bound as text, but the column's integer affinity stores text such as "5" as
        // the integer 5.
        insertStatement.bindString(2, String.valueOf(notifier.getCurrent()));
        insertStatement.executeInsert();
        database.close();
    }
    // Getting single notifier

    public NotifyClass getNotifier (int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.query("NOTIFY", new String[]
                        { "id", "category", "current"
        }, "id=?", new String[] {String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // No row has this id.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        NotifyClass notifier = new NotifyClass();
        notifier.setCategory(cursor.getString(1));
        // getString hands back the stored integer as text, so "5" is parsed back to 5; the row's
        // id is not copied into the result.
        notifier.setCurrent(Integer.parseInt(cursor.getString(2)));
        cursor.close();

        return notifier;
    }
    // Getting notifier count

    public int getNotifyCount() {
        String query = ("SELECT  * FROM NOTIFY");
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        // SELECT * returns every row, so the cursor's count is the number of rows in NOTIFY, or 0
        // when the table is empty.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Update information on notifier

    public int updateNotifier (NotifyClass notifier, int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("category",notifier.getCategory());
        values.put("current", notifier.getCurrent());

        // Returns the number of rows changed, which is 1 when a row has this id (id is the primary
        // key) and 0 when none does.
        return database.update("NOTIFY", values, "id = ?",
                new String[] { String.valueOf(id) });

    }
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
