/*
 * Stores products in one SQLite table and copies the database file to and from a folder on
 * external storage. Each query method opens a writable connection through the nested helper, runs
 * one statement and closes the connection in a finally block. If an SQLiteException occurs, it is
 * logged and the method returns its default instead: -1, 0, null or an empty list. Import and
 * export read static path fields that only get values when a helper is built, which first happens
 * inside openConn.
 */
package ralbetix.com.pricecat.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.adapter.NoBackUpFoundException;
import ralbetix.com.pricecat.model.Product;
import ralbetix.com.pricecat.util.FilesUtils;

public class DatabaseProvider {
    private Context mContext;
    private SQLiteDatabase database;

    public DatabaseProvider(Context context) {
        this.mContext = context;
    }

    public void openConn() {
        // Building a helper also refreshes the static storage and database paths that import and
        // export read.
        this.database = new MySQLiteOpenHelper(this.mContext).getWritableDatabase();
    }

    public void closeConn() {
        // Requires openConn to have run on this instance, since the database field starts null.
        this.database.close();
    }

    public int getAvailableProductId() {

        // record_date is the column the helper names COL_P_ID, so this reads the largest product
        // id in the table.
        String query = "select max(record_date) from table_product";
        int maxP_ID = 0;
        try {
            openConn();
            Cursor cursor = this.database.rawQuery(query, new String[0]);

            // An aggregate query returns one row even on an empty table, so the next free id is
            // the maximum plus one: for example, 7 gives 8. On an SQLiteException the method
            // returns 0.
            if (cursor.moveToNext()) {
                maxP_ID = cursor.getInt(0);
                maxP_ID++;
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }
        return maxP_ID;

    }

    public int updateProduct(Product product) {


        int res = -1;
        ContentValues cv = new ContentValues();
        cv.put(MySQLiteOpenHelper.COL_P_ID, product.getProduct_id());
        cv.put(MySQLiteOpenHelper.COl_PRODUCT_NAME, product.getName());
        cv.put(MySQLiteOpenHelper.COl_PRICE, product.getPrice());
        try {
            openConn();
            // Rows are matched by the _id primary key from getId, while the product id column is
            // overwritten like the other fields. The result is the number of rows changed, or 0
            // when no _id matches. A product id already used by another row breaks the unique
            // constraint and leaves -1.
            res = database.update(MySQLiteOpenHelper.TABLE_PRODUCT, cv, MySQLiteOpenHelper.COL_ID + "=" + product.getId(), new String[0]);

            Log.v("pricecat", "update res=" + res);
        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }
        return res;

    }

    public long addProduct(Product product) {
        ContentValues cv = new ContentValues();
        long res = -1;
        cv.put(MySQLiteOpenHelper.COL_P_ID, product.getProduct_id());
        cv.put(MySQLiteOpenHelper.COl_PRODUCT_NAME, product.getName());
        cv.put(MySQLiteOpenHelper.COl_PRICE, product.getPrice());


        try {
            openConn();
            // insert returns the new row's _id, or -1 when the row cannot be written, such as when
            // the product id is already taken.
            res = this.database.insert(MySQLiteOpenHelper.TABLE_PRODUCT, null, cv);

        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }
        return res;

    }

    public Product getProduct(int pid) {
        Product product = null;
        // Looks up by product id, not by _id; the int id is written straight into the SQL text.
        String query = "select * from " + MySQLiteOpenHelper.TABLE_PRODUCT + " where " + MySQLiteOpenHelper.COL_P_ID + "=" + pid;

        try {
            openConn();
            Cursor cursor = this.database.rawQuery(query, new String[0]);
            if (cursor.moveToNext()) {
                // Columns are read by position in table order: _id, product id, name, price.
                product = new Product(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getFloat(3));
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }

        return product;
    }

    public ArrayList<Product> getProducts() {

        ArrayList<Product> listRecord = new ArrayList<Product>();
        // Sorted by ascending product id; an empty table and an SQLiteException both give an empty
        // list.
        String query = "select * from " + MySQLiteOpenHelper.TABLE_PRODUCT + " order by " + MySQLiteOpenHelper.COL_P_ID + " asc";

        try {
            openConn();
            Cursor cursor = this.database.rawQuery(query, new String[0]);
            while (cursor.moveToNext()) {
                listRecord.add(new Product(cursor.getInt(0), cursor.getInt(1), cursor.getString(2), cursor.getFloat(3)));
            }
            cursor.close();
        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }

        return listRecord;
    }

    public void deleteProduct(int id) {

        // Deletes by the _id primary key, unlike getProduct, which matches the product id.
        String query = "delete  from " + MySQLiteOpenHelper.TABLE_PRODUCT + " where " + MySQLiteOpenHelper.COL_ID + "=" + id;
        try {
            openConn();
            this.database.execSQL(query);

        } catch (SQLiteException e) {
            Log.v("pricecat", e.toString());
        } finally {
            if (this.database != null)
                closeConn();
        }

    }


    public boolean importDatabase() throws Exception,NoBackUpFoundException {
        Log.v("pricecat", "importDatabase");
        boolean flag = false;
        // closeConn needs a connection opened earlier on this instance, and the paths below stay
        // empty until some helper has been built.
        this.closeConn();
        File backUpDB = new File(MySQLiteOpenHelper.backUpDBPath);
        File currentDB = new File(MySQLiteOpenHelper.currentDBPath);

        if (backUpDB.exists()) {
            // Overwrites the app's database file with the backup, byte for byte. When no backup
            // file exists, nothing is touched and the method returns false.
            FilesUtils.copyFile(new FileInputStream(backUpDB), new FileOutputStream(currentDB));
            flag = true;
            this.closeConn();
        }
        return flag;

    }

    public boolean exportDatabase() throws Exception {
        FileChannel src = null, dst = null;
        boolean flag = false;
        this.closeConn();
        // If the folder cannot be found or made, nothing is copied and false is returned.
        if (createFolder()) {
            try {
                Log.v("pricecat", "exportDatabase");

                File backUpDB = new File(MySQLiteOpenHelper.backUpDBPath);
                File currentDB = new File(MySQLiteOpenHelper.currentDBPath);
                src = new FileInputStream(currentDB).getChannel();
                dst = new FileOutputStream(backUpDB).getChannel();
                // Copies the whole current file starting at position 0; a zero-byte copy leaves
                // the result false.
                long copied = dst.transferFrom(src, 0, src.size());
                if (copied != 0) {
                    flag = true;
                }
            } finally {
                // Both channels are closed even when the copy throws, source first, and the
                // exception still reaches the caller.
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        }


        return flag;
    }

    private boolean createFolder() {

        boolean flag = false;
        Log.v("pricecat", "folder path" + MySQLiteOpenHelper.sdcardPath);
        String folderPath = MySQLiteOpenHelper.sdcardPath;

        // sdcardPath stays null until the first helper is built, so until then this returns false.
        if (folderPath != null) {
            File sd = new File(folderPath);
            // An existing folder counts as success; otherwise success depends on mkdirs creating
            // the folder along with any missing parents.
            if ((!sd.exists())) {
                if (sd.mkdirs()) {
                    flag = true;
                }
            } else {
                flag = true;
            }
        }
        return flag;
    }


    static class MySQLiteOpenHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "db_price_cat";
        private static final int DATABASE_VERSION = 1;

        private static final String TABLE_PRODUCT = "table_product";
        private static final String COL_ID = "_id";
        private static final String COL_P_ID = "record_date";
        private static final String COl_PRODUCT_NAME = "item";
        private static final String COl_PRICE = "distance";

        /**
         * The product id column is not null and unique, so two rows can never share a product id.
         */
        private static final String CREATE_TABLE_PRODUCT = "CREATE TABLE " +
                TABLE_PRODUCT + "(" + COL_ID + " integer primary key autoincrement,"
                + COL_P_ID + " integer  not null unique," + COl_PRODUCT_NAME + " text," + COl_PRICE + " float" + ")";

        private static String sdcardPath;
        private static String backUpDBPath = "";
        private static String currentDBPath = "";

        public MySQLiteOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            // These static paths are overwritten by every new helper; they derive from the app
            // name and the context's database path.
            sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.app_name) + "/";
            Log.v("pricecat", "ex path:" + sdcardPath);
            backUpDBPath = sdcardPath + DATABASE_NAME;
            currentDBPath = context.getDatabasePath(DATABASE_NAME).getPath();
        }

        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_TABLE_PRODUCT);
        }

        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Upgrading drops the table, discarding every stored product, and then recreates it
            // empty.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
            onCreate(sqLiteDatabase);
        }
    }
}
