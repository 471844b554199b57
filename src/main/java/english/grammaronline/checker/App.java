/*
 * Application subclass that opens the pointgrammar.sqlite database through DatabaseOpenHelper at
 * startup, builds one greenDAO DaoSession from it and exposes itself as a static singleton. It
 * also holds a static flag that callers set through activityResumed and activityPaused and read
 * through isActivityVisible.
 */
package english.grammaronline.checker;

import android.app.Application;

import english.grammaronline.entities.DaoMaster;
import english.grammaronline.entities.DaoSession;

import org.greenrobot.greendao.database.Database;

public class App extends Application {

    public static final boolean ENCRYPTED = false;

    private DaoSession daoSession;
    private static App mInstance;
    private static final String DATABASE_NAME = "pointgrammar.sqlite";

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        DatabaseOpenHelper helper = new DatabaseOpenHelper(this, DATABASE_NAME);
        Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static App getInstance() {
        return mInstance;
    }

    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

}
