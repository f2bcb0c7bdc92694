package no.priretia;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Hands out the app's one FirebaseDatabase. Persistence can only be turned on before the
 * database is first used, so it is done once, on the first call.
 */
public class dbUtils {

    private static FirebaseDatabase mDatabase;

    public static FirebaseDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = FirebaseDatabase.getInstance();
            mDatabase.setPersistenceEnabled(true);
        }
        return mDatabase;
    }
}
