package english.grammaronline.checker;

import android.content.Context;

import english.grammaronline.entities.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the point database and creates its tables the first time.
 */
public class DatabaseOpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        DaoMaster.createAllTables(db, false);
    }
}
