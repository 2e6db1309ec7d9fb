/*
 * Keeps the signed-in customer in table CUSTOMER of the app's SQLite file. onCreate does nothing,
 * so callers create the table themselves by passing CREATE_CUSTOMER_TABLE to queryData before they
 * use it. Log-out drops the table and creates it again. Callers treat row 1 as the current
 * customer and use getCustomerCount to tell whether anyone is signed in.
 */
package TalveTor;

import ModelPackage.Customer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class CustomerTable extends SQLiteOpenHelper {

    /**
     * addCustomer inserts by position, so id, name, phone, password and email must stay in this
     * order. Dropping the table resets AUTOINCREMENT, so the next customer is row 1 again.
     */
    public static final String CREATE_CUSTOMER_TABLE = "CREATE TABLE IF NOT EXISTS CUSTOMER (" +
            "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
            "name TEXT NOT NULL," +
            "phone TEXT NOT NULL," +
            "password TEXT NOT NULL," +
            "email TEXT NOT NULL)";

    /**
     * Passes the file name and version to SQLiteOpenHelper; MainActivity and ProductsClicked both
     * pass "KcutoParts.sqlite" and version 1, so they open the same database.
     */
    public CustomerTable(Context context, String name,
                         SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Runs one statement that has no bind arguments and returns no rows; the screens use it to
     * create the table before each use.
     */
    public void queryData (String sql) {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL(sql);
    }

    /**
     * Removes the table together with its rows; any query on CUSTOMER then throws until
     * CREATE_CUSTOMER_TABLE is run again.
     */
    public void dropTable() {
        SQLiteDatabase database = getWritableDatabase();
        database.execSQL("DROP TABLE IF EXISTS CUSTOMER");
    }

    // Adding new customer
    public void addCustomer (Customer customer) {
        SQLiteDatabase database = getWritableDatabase();
        // NULL in the first position lets AUTOINCREMENT choose the id; the four ? marks follow the
        // column order of CREATE_CUSTOMER_TABLE.
        String sqlValues = "INSERT INTO CUSTOMER VALUES (NULL, ?,?,?,?)";
        SQLiteStatement insertStatement = database.compileStatement(sqlValues);

        insertStatement.clearBindings();
        // bindString rejects null, so all four fields of customer must be set before this call.
        insertStatement.bindString(1, customer.getName());
        insertStatement.bindString(2, customer.getPhone());
        insertStatement.bindString(3, customer.getPassword());
        insertStatement.bindString(4, customer.getEmail());
        insertStatement.executeInsert();
        database.close();
    }
    // Getting single customer

    public Customer getCustomer (int id) {
        SQLiteDatabase database = this.getReadableDatabase();
        // Selects the row with this id. Columns come back in the listed order, so index 0 is id, 1
        // is name, and so on up to 4 for email.
        Cursor cursor = database.query("CUSTOMER", new String[]
                        { "id", "name", "phone", "password", "email"
                }, "id=?", new String[] {String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        Customer customer = new Customer();
        customer.setName(cursor.getString(1));
        customer.setPhone(cursor.getString(2));
        customer.setPassword(cursor.getString(3));
        customer.setEmail(cursor.getString(4));
        cursor.close();

        return customer;
    }
    // Getting customer count

    public int getCustomerCount() {
        // Counts the rows by loading all of them into a cursor; 0 means no customer is stored.
        String query = ("SELECT  * FROM CUSTOMER");
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Left empty: the table is created through queryData instead.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
