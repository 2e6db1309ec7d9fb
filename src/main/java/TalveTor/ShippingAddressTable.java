/*
 * Keeps shipping addresses in a SHIPPING table, each row a region and an address text, through
 * SQLiteOpenHelper. Because onCreate and onUpgrade are empty, the table is made only by passing
 * CREATE_SHIPPING_TABLE to queryData, and dropTable deletes it. addAddress inserts a row,
 * getAddress loads one by id, updateAddress overwrites one, and getAddressCount counts them.
 */
package TalveTor;

import ModelPackage.ShipmentAddress;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ShippingAddressTable extends SQLiteOpenHelper {

    /**
     * IF NOT EXISTS lets this statement be passed to queryData repeatedly without failing once the
     * table exists.
     */
    public static final String CREATE_SHIPPING_TABLE = "CREATE TABLE IF NOT EXISTS SHIPPING (" +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "region TEXT NOT NULL," +
            "address TEXT NOT NULL)";

    public ShippingAddressTable(Context context, String name,
                                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void queryData (String sql) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    public void dropTable() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS SHIPPING");
    }

    // Adding new address
    public void addAddress (ShipmentAddress address) {
        SQLiteDatabase database = getWritableDatabase();
        // The insert is positional in column order, and the NULL id lets AUTOINCREMENT pick the
        // next key while the two placeholders take region and address.
        String sqlValues = "INSERT INTO SHIPPING VALUES (NULL, ?,?)";
        SQLiteStatement insertStatement = database.compileStatement(sqlValues);

        insertStatement.clearBindings();
        insertStatement.bindString(1, address.getRegion());
        insertStatement.bindString(2, address.getAddress());
        insertStatement.executeInsert();
        database.close();
    }
    // Getting single address

    public ShipmentAddress getAddress (int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Because id is the primary key, this query matches at most one row.
        Cursor cursor = database.query("SHIPPING", new String[]
                        { "id", "region", "address"
                }, "id=?", new String[] {String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        ShipmentAddress address = new ShipmentAddress();
        // The id is read as text and parsed back, so "3" becomes 3 and the returned object carries
        // its row key.
        address.setId(Integer.parseInt(cursor.getString(0)));
        address.setRegion(cursor.getString(1));
        address.setAddress(cursor.getString(2));
        cursor.close();

        return address;
    }
    // Getting address count

    public int getAddressCount() {
        String query = ("SELECT  * FROM SHIPPING");
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        // SELECT * returns every row, so the count is the number of stored addresses, or 0 when
        // the table is empty.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    // Update information on address

    public int updateAddress (ShipmentAddress address, int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("region",address.getRegion());
        values.put("address", address.getAddress());

        // Returns the number of rows changed: 1 when the id exists and 0 when no row has it.
        return database.update("SHIPPING", values, "id = ?",
                new String[] { String.valueOf(id) });

    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
