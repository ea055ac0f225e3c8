/*
 * Owns the app's single SQLite database. A process-wide instance opens it, onCreate builds every
 * table at the current schema, and onUpgrade replays cumulative steps to bring older files up to
 * the same shape. The four row helpers wrap query, insert, delete and update on that one
 * connection, opening it readable or writable on demand, so callers pass table names and where
 * clauses instead of touching SQLiteDatabase. Schema changes must land in two places, the full
 * CREATE statements in onCreate and a new version-guarded block in onUpgrade, together with a
 * higher DATABASE_VERSION.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public final class SportDatabaseHelper extends SQLiteOpenHelper implements SportColumns{

    /**
     * Set lazily by getInstance and then shared, so every caller works through the same open
     * helper and connection.
     */
    private static SportDatabaseHelper instance;

    /**
     * File name passed to SQLiteOpenHelper; changing it makes the app open a new, empty database
     * instead of migrating the existing one.
     */
    private static String DATABASE_NAME = "ibody_sport_v2";
    /**
     * Compared with the version stored in the file: a stored value below 6 triggers onUpgrade, and
     * a file with no schema yet triggers onCreate.
     */
    private static int DATABASE_VERSION = 6;

    /**
     * Private, so the only way in is getInstance; the null cursor factory means the default
     * cursors are used.
     */
    private SportDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two helpers; the Context
     * from that first call is the one kept, and contexts passed later are ignored.
     */
    public static synchronized SportDatabaseHelper getInstance(Context context) {
        if (instance == null)
            instance = new SportDatabaseHelper(context);
        return instance;
    }


    /**
     * Runs only when the database has no schema yet. Every CREATE uses IF NOT EXISTS, and tables
     * here already carry the columns that onUpgrade adds piecemeal, such as COL_MSG_URL and the
     * sleep DEEP_TIME, LIGHT_TIME and ACTIVE_TIME columns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // USER is keyed by the autoincrement _id, but USER_ID is also UNIQUE, so inserting a
        // second row with the same USER_ID fails; its foreign key points at USER_EX, which the
        // next statement creates.
        String userTable = "CREATE TABLE IF NOT EXISTS [USER] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,[USER_ID] VARCHAR(16)  UNIQUE NULL,[EMAIL] VARCHAR(128)  NULL,[ISEMAILVERIFY] VARCHAR(2)  NULL,[MOBILE] VARCHAR(32)  NULL,[ISMOBILEVERIFY] VARCHAR(2)  NULL,[IDENTITY] VARCHAR(32)  NULL,[NICKNAME] TEXT  NULL,[NAME] TEXT  NULL,[LOCALE] VARCHAR(32)  NULL,[BIRTHDAY] VARCHAR(32)  NULL,[SEX] VARCHAR(2)  NULL,[CITY] TEXT  NULL,[RESUME] TEXT  NULL,[ADDRESS] TEXT  NULL,[CREATETIME] VARCHAR(17)  NULL,[UPDATETIME] VARCHAR(17)  NULL,[TOKEN] TEXT  NULL,[LASTLOGINTIME] VARCHAR(17)  NULL" + ",HEIGHT text,WIDTH text,GOALVALUE text,GOALTYPE text,SPEAKING_INTERVAL text,IS_SPEAKING_ALERT number,DEVICE_CODE text,FOREIGN KEY (USER_ID) REFERENCES USER_EX (USER_ID) " + " )";
        db.execSQL(userTable);

        String userExTable = "CREATE TABLE IF NOT EXISTS [USER_EX] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,USER_ID text UNIQUE,SMALLHEADPICURL text ,HEADPICURL text,CREATE_TIME date)";
        db.execSQL(userExTable);

        // RED_DOT has no unique constraint, so the same USER_ID, BUSINESSTYPE and DOTTYPE
        // combination can be stored more than once.
        String redDotTable = "CREATE TABLE IF NOT EXISTS [RED_DOT] ([_id] INTEGER  NOT NULL PRIMARY KEY AUTOINCREMENT,USER_ID text,BUSINESSTYPE INTEGER,DOTTYPE INTEGER)";
        db.execSQL(redDotTable);

        // Daily pedometer rows keep two sets of steps, distance and calories, the plain columns
        // and the _pedometer ones, with distance and calories stored as TEXT; column names such as
        // exercis_goal must be matched exactly as spelled here.
        db.execSQL("CREATE TABLE IF NOT EXISTS sport_pedometer_day (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT,date DATETIME,exercis_goal TEXT,exercis_goal_type TEXT,steps INTEGER,distance TEXT,calories TEXT,steps_pedometer INTEGER,distance_pedometer TEXT,calories_pedometer TEXT);");
        db.execSQL("CREATE TABLE IF NOT EXISTS  sport_pedometer_minute (_id INTEGER PRIMARY KEY AUTOINCREMENT,create_time DATETIME,end_time DATETIME,user_id TEXT,device TEXT,distance TEXT,steps INTEGER,calories TEXT,is_send TEXT);");

        db.execSQL("CREATE TABLE IF NOT EXISTS SLEEP_HISTORY_DAY(_ID INTEGER PRIMARY KEY AUTOINCREMENT,USER_ID TXT,CREATE_TIME DATETIME,SLEEP_TIME NUMBER,EFFECTIVE_TIME NUMBER,QUALITY_AVERAGE NUMBER,WAKE_TIMES NUMBER, START_TIME DATETIME, END_TIME DATETIME, DEEP_TIME NUMBER,LIGHT_TIME NUMBER,ACTIVE_TIME NUMBER)");

        db.execSQL(" CREATE TABLE IF NOT EXISTS SLEEP_HISTORY( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_ID TEXT, DEVICE_CODE TEXT, QUALITY INT, START_TIME DATETIME, END_TIME DATETIME, IS_SEND TEXT)");

        db.execSQL(" CREATE TABLE IF NOT EXISTS SPORT_RECORD( _id INTEGER PRIMARY KEY AUTOINCREMENT, USER_ID TEXT, START_TIME DATETIME, END_TIME DATETIME, LOCATION TEXT, SPORT_TIME INTEGER, IS_SEND TEXT, STEPS INTEGER, CALORIES TEXT, DISTANCE TEXT, START_LOCATION TEXT, END_LOCATION TEXT, SERVER_ID TEXT )");

        db.execSQL("CREATE TABLE IF NOT EXISTS SLEEP_SECTION_DAY(_ID INTEGER PRIMARY KEY AUTOINCREMENT,USER_ID TXT,CREATE_TIME DATETIME,SLEEP_TIME NUMBER,EFFECTIVE_TIME NUMBER,QUALITY_AVERAGE NUMBER,WAKE_TIMES NUMBER, START_TIME DATETIME, END_TIME DATETIME,DEEP_TIME NUMBER,LIGHT_TIME NUMBER,ACTIVE_TIME NUMBER)");

        //  运动数据线路表
        db.execSQL(" CREATE TABLE IF NOT EXISTS segments( _id INTEGER PRIMARY KEY AUTOINCREMENT, TRACK_ID INTEGER NOT NULL, " +
                "START_TIME DATETIME, END_TIME DATETIME, START_NAME TEXT, END_NAME TEXT)");
        // waypoints link to segments through SEGMENT_ID, and segments link to a track through
        // TRACK_ID; neither link is declared as a foreign key, so deleting a segment leaves its
        // waypoints in place.
        db.execSQL(" CREATE TABLE IF NOT EXISTS waypoints( _id INTEGER PRIMARY KEY AUTOINCREMENT, SEGMENT_ID INTEGER NOT NULL, " +
                "LATITUDE REAL NOT NULL, LONGITUDE REAL NOT NULL, TIME INTEGER NOT NULL, SPEED REAL NOT NULL, ACCURACY REAL, ALTITUDE REAL, BEARING REAL)");

        db.execSQL("CREATE TABLE IF NOT EXISTS sport_heartrate(_ID INTEGER PRIMARY KEY AUTOINCREMENT,CREATE_TIME DATETIME,HEART_TEST_TYPE TEXT,IS_SEND TEXT,USER_ID TEXT,HEART_VALUE INTEGER,HEART_RECORD TEXT, HEART_SERVER_ID TEXT)");

        // 小组表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP(_id INTEGER PRIMARY KEY AUTOINCREMENT,GROUP_ID TEXT ,USER_ID TEXT ,GROUP_NAME TEXT ,GROUP_DESC TEXT ,MEMBER_COUNT INTEGER ,CREATOR_ID TEXT ,MY_RANK INTEGER ,LAST_SENDER_ID TEXT ,LAST_MESSAGE_TYPE INTEGER,IS_CREATOR INTEGER,IS_EXIT INTEGER,IS_DISMISS INTEGER,GROUP_PIC_URL TEXT,JOIN_AUTH INTEGER,NAME_AUTH INTEGER,UPDATE_TIME DATETIME,CREATE_TIME DATETIME)");
        // 小组动态表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP_TREND(_id INTEGER PRIMARY KEY AUTOINCREMENT,GROUP_ID TEXT ,TREND_ID TEXT ,CONTENT TEXT,MESSAGE_TYPE TEXT, SLEEP_ENDTIME TEXT, SLEEP_TIME TEXT, TREND_SENDER TEXT,USER_HEAD_PIC_SDCAR_DADDRESS TEXT,PRAISE TEXT,CRITICIZE TEXT,COMMENT_COUNT TEXT,TRAIL_PIC_SDCARD_ADDRESS TEXT,CREATE_TIME DATETIME,STEP TEXT,CALORIES TEXT,DISTANCE TEXT,TRACK_DATA TEXT,START_LOCATION TEXT,START_TIME TEXT,END_TIME TEXT,END_LOCATION TEXT,IS_READ TEXT,DURATION TEXT)");
        // 小组排行榜表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP_RANKING(_id INTEGER PRIMARY KEY AUTOINCREMENT,GROUP_ID TEXT ,USER_ID TEXT ,NICKNAME TEXT ,DEVICE TEXT ,HEAD_PIC TEXT ,STEP TEXT ,POSITION INTEGER)");
        // 小组成员表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP_MEMBER(_id INTEGER PRIMARY KEY AUTOINCREMENT,GROUP_ID TEXT ,USER_ID TEXT ,HEAD_PIC_URL TEXT ,SMALL_HEAD_PIC_URL TEXT ,NICKNAME TEXT)");

        // 创建小组排行榜评论表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP_RANK_COMMENT(_id  INTEGER PRIMARY KEY AUTOINCREMENT,USER_ID TEXT,SENDER_USER_ID TEXT, SENDER_NICKNAME TEXT,REPLY_RECEIVER TEXT, RRECEIVER_NICKNAME TEXT,CREATE_DATE DATETIME,IS_READ TEXT,POSITIVE TEXT,COMMENT TEXT,COMMENT_DATE DATETIME,SENDER_HEAD_PIC TEXT,COMMENT_ID TEXT UNIQUE )");
        // 创建小组动态评论表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_GROUP_TREND_COMMENT(_id INTEGER PRIMARY KEY AUTOINCREMENT,CREATE_DATE DATETIME,GROUP_ID TEXT,TREND_ID TEXT,USER_ID TEXT,IS_READ TEXT,POSITIVE TEXT,COMMENT TEXT,COMMENT_DATE TEXT,LOCATION TEXT,SENDER_USER_ID TEXT, HEAD_PIC_URL TEXT,SENDER_NICKNAME TEXT,ACCEPT_NICKNAME TEXT,ACCEPT_USER_ID TEXT,COMMENT_ID TEXT UNIQUE)");

        //  勋章表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_MEDAL_RECORD(_id INTEGER PRIMARY KEY AUTOINCREMENT,GET_TIME TEXT ,USER_ID TEXT,MEDAL_NAME TEXT,DESCRIPTION TEXT,TYPE NUMBER,MEDAL_ID TEXT,THRESHOLD TEXT,LARGE_URL TEXT,SMALL_URL TEXT)");

        // 消息中心表
        db.execSQL("CREATE TABLE IF NOT EXISTS SPORT_MESSAGE " +
                "( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "USER_ID TEXT, " +
                "MSG_ID TEXT, " +
                "MSG_TYPE TEXT, " +
                "SENDER TEXT, " +
                "GROUP_ID TEXT, " +
                "GROUP_MSG_ID TEXT, " +
                "GROUP_MSG_CMT_ID TEXT, " +
                "USER_CMT_ID TEXT, " +
                "LOCAL_GENERATE_MSG TEXT, " +
                "IS_READ INTEGER, " +
                "CREATE_TIME DATETIME, " +
                "SENDER_NICKNAME TEXT," +
                "SENDER_HEAD_PIC_URL TEXT," +
                "WEEKLY_REPORT_TIME TEXT, " +
                "IS_SEND_SUCCESS TEXT, " +
                "COL_MSG_URL TEXT )");


//        配置表
         db.execSQL(" CREATE TABLE IF NOT EXISTS SPORT_FUNC_GUIDE ( TYPE INTEGER, DESC TEXT  ) " );

        // Seeds five rows, types 1 to 5, each with a text description. The table has no key, so
        // these inserts must run only once per database, and the same rows appear again only in
        // the version-4 upgrade step.
        db.execSQL("INSERT INTO SPORT_FUNC_GUIDE  VALUES (1, '初次进入页面')");
        db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (2, '已有两天数据后进入')");
        db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (3, '已有一条运动记录后进入')");
        db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (4, '已登录用户初次进入运动圈')");
        db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (5, '未登录用户初次进入运动圈')");

    }

    /**
     * Steps are cumulative and ordered: each block runs when the stored version predates it. A
     * file at version 1 runs all five blocks in turn, while one at version 4 runs only the
     * version-5 and version-6 blocks. Later blocks rely on earlier ones; for example, the
     * version-3 ALTER needs the SPORT_MESSAGE table from the version-2 block.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // Creates SPORT_MESSAGE without WEEKLY_REPORT_TIME, IS_SEND_SUCCESS and COL_MSG_URL,
            // because the version-3, -5 and -6 blocks add those columns afterwards; including them
            // here would make those ALTERs hit an existing column.
            String messageTable = "CREATE TABLE IF NOT EXISTS SPORT_MESSAGE " +
                    "( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "USER_ID TEXT, " +
                    "MSG_ID TEXT, " +
                    "MSG_TYPE TEXT, " +
                    "SENDER TEXT, " +
                    "GROUP_ID TEXT, " +
                    "GROUP_MSG_ID TEXT, " +
                    "GROUP_MSG_CMT_ID TEXT, " +
                    "USER_CMT_ID TEXT, " +
                    "LOCAL_GENERATE_MSG TEXT, " +
                    "IS_READ INTEGER, " +
                    "CREATE_TIME DATETIME, " +
                    "SENDER_NICKNAME TEXT," +
                    "SENDER_HEAD_PIC_URL TEXT )";

            db.execSQL(messageTable);
        }

        if (oldVersion < 3){
            db.execSQL("ALTER TABLE SPORT_MESSAGE ADD WEEKLY_REPORT_TIME TEXT");

        }

        if (oldVersion < 4){
            db.execSQL(" CREATE TABLE IF NOT EXISTS SPORT_FUNC_GUIDE ( TYPE INTEGER, DESC TEXT  ) " );

            db.execSQL("INSERT INTO SPORT_FUNC_GUIDE  VALUES (1, '初次进入页面')");
            db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (2, '已有两天数据后进入')");
            db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (3, '已有一条运动记录后进入')");
            db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (4, '已登录用户初次进入运动圈')");
            db.execSQL("INSERT INTO SPORT_FUNC_GUIDE VALUES (5, '未登录用户初次进入运动圈')");
        }

        // SQLite rejects ADD for a column that already exists, so these ALTERs must only reach
        // files whose schema predates version 5; a thrown SQLiteException propagates out of the
        // open call and the stored version is not advanced.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE SPORT_MESSAGE ADD IS_SEND_SUCCESS TEXT ");

            db.execSQL("ALTER TABLE SLEEP_HISTORY_DAY ADD DEEP_TIME NUMBER ");
            db.execSQL("ALTER TABLE SLEEP_HISTORY_DAY ADD LIGHT_TIME NUMBER ");
            db.execSQL("ALTER TABLE SLEEP_HISTORY_DAY ADD ACTIVE_TIME NUMBER ");
            db.execSQL("ALTER TABLE SLEEP_SECTION_DAY ADD DEEP_TIME NUMBER ");
            db.execSQL("ALTER TABLE SLEEP_SECTION_DAY ADD LIGHT_TIME NUMBER ");
            db.execSQL("ALTER TABLE SLEEP_SECTION_DAY ADD ACTIVE_TIME NUMBER ");
        }

        if (oldVersion < 6){
            db.execSQL("ALTER TABLE SPORT_MESSAGE ADD COL_MSG_URL TEXT ");
        }
    }

    /**
     * Returns a cursor from the readable database with no grouping, having clause or limit. The
     * where clause's ? placeholders are filled from whereValues in order, and the caller must
     * close the cursor.
     */
    public Cursor query2(String tableName, String[] columns, String whereStrings, String[] whereValues,  String orderBy) {
        return getReadableDatabase().query(tableName, columns,
                whereStrings, whereValues, null, null, orderBy, null);
    }

    /**
     * SQLiteDatabase.insert reports failure as -1 instead of throwing, so any negative id becomes
     * an SQLiteException naming the values and the table; on success the new row id is returned.
     */
    public long insertRow(String tableName, ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();
        long rowId = db.insert(tableName, null, cv);
        if (rowId < 0) {
            throw new SQLiteException("Unable to insert " + cv + " for " + tableName);
        }
        return rowId;
    }

    /**
     * Returns the number of rows removed; a null where clause deletes every row in the table.
     */
    public int deleteRows(String tableName, String whereStrings, String[] whereValues) {
        return getWritableDatabase().delete(tableName, whereStrings, whereValues);
    }

    /**
     * Returns how many rows changed; columns absent from cv keep their values, and a null where
     * clause updates every row.
     */
    public int updateRows(String tableName, ContentValues cv, String whereStrings, String[] whereValues) {
        return getWritableDatabase().update(tableName, cv, whereStrings, whereValues);
    }

}
