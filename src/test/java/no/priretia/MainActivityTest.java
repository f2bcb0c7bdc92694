/*
 * Runs MainActivity under Robolectric and checks its start screen against the data from
 * stubs/database.json: sign-in and restart, the language choice and its saved preferences, the
 * terms dialog, the status message, the visit log, the county list and the menu dialogs.
 * FirebaseAuth and FirebaseDatabase are single instances for the whole process, so setUp resets
 * both before each test. Database listeners answer through the main looper, so each step that
 * reads the screen first idles it. start() bundles sign-in, launch and idle, and AppHost's rows
 * and row helpers read the list.
 */
package no.priretia;

import static no.priretia.AppHost.idle;
import static no.priretia.AppHost.row;
import static no.priretia.AppHost.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The preferences file whose keys selectedAppLangCode, appLangSelected and firstStart the
     * tests write and read.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    /**
     * Holds the language code and the picked municipality's number, which the tests read back
     * after the activity sets them.
     */
    private final GlobalClass globalClass = (GlobalClass) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Both singletons keep their state between tests. Signing out makes the next sign-in a
        // fresh uid, and writing null at the root empties the tree before load refills it.
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().setValue(null);
        AppHost.load();
    }

    /** A start with a signed-in user, its listeners run. */
    private static MainActivity start() {
        // A user must exist before launch, or the activity takes the first-start path that signs
        // in and restarts.
        if (FirebaseAuth.getInstance().getCurrentUser() == null) {
            FirebaseAuth.getInstance().signInAnonymously();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the listener callbacks the database posted, so the screen is filled before it is
        // returned.
        idle();
        return activity;
    }

    private static Object value(String path) {
        // get() returns a task that is already complete, so getResult can be read at once; a
        // subtree comes back as a Map.
        return FirebaseDatabase.getInstance().getReference(path).get().getResult().getValue();
    }

    private void saveLanguage(String code) {
        // commit writes at once, so the activity built next reads these values.
        prefs.edit().putString("selectedAppLangCode", code).putBoolean("appLangSelected", true).commit();
    }

    private static void assertRestarted(MainActivity activity) {
        // A restart is a new MainActivity intent while this instance finishes.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstStartShowsSpinnerSignsInAndRestarts() {
        // Built with create only and not idled, so the spinner is checked before any posted work
        // has run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarMain).getVisibility());
        idle();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertRestarted(activity);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progressBarMain).getVisibility());
    }

    @Test
    public void flagOpensLanguageDialogWhosePickIsSavedWithRestart() {
        MainActivity activity = start();
        activity.findViewById(R.id.imgFlag).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list holds 37 languages; picking position 6 saves "de".
        assertEquals(37, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(6);
        assertEquals("de", prefs.getString("selectedAppLangCode", null));
        assertTrue(prefs.getBoolean("appLangSelected", false));
        assertRestarted(activity);

        activity.findViewById(R.id.imgFlag).performClick();
        // Pressing the positive button with no item clicked replaces the earlier "de" with "no".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("no", prefs.getString("selectedAppLangCode", null));
    }

    @Test
    public void savedLanguageIsAppliedToLocaleFlagAndCountyList() {
        saveLanguage("no");
        MainActivity activity = start();
        assertEquals("no", Locale.getDefault().getLanguage());
        ImageView flag = activity.findViewById(R.id.imgFlag);
        // The flag image must come from the app_flag drawable.
        assertEquals(R.drawable.app_flag, shadowOf(flag.getDrawable()).getCreatedFromResId());
        assertEquals("no", globalClass.getLang_Code());
        // rows opens each county as it reaches it: 1 Oslo row, 1 child, 1 Viken row and 3 children
        // make index 6 the third county, here under its Norwegian name.
        assertEquals("Troms og Finnmark", rows(activity).get(6));
    }

    @Test
    public void languageCodesOutsideTheListMapToNoOrEn() {
        // "nb" is outside the list and is stored as "no", while an unknown "xx" falls back to
        // "en"; the second start reuses the signed-in user.
        saveLanguage("nb");
        start();
        assertEquals("no", globalClass.getLang_Code());
        saveLanguage("xx");
        start();
        assertEquals("en", globalClass.getLang_Code());
    }

    @Test
    public void termsDialogShowsOnFirstStartOnly() {
        MainActivity activity = start();
        assertEquals(activity.getString(R.string.eula_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(prefs.getBoolean("firstStart", true));
        start();
        // The shown-dialog list grows through the whole test, so a count of 1 means the second
        // start showed no terms dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void statusOtherThanNormalShowsItsMessage() {
        start();
        assertNull(ShadowToast.getLatestToast());
        // The loaded data gives no toast; any status other than normal makes the next start show
        // its message for LENGTH_LONG.
        FirebaseDatabase.getInstance().getReference("prod/db_status/status").setValue("maintenance");
        start();
        assertEquals("The database is under maintenance.", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void startLogsTheVisitUnderTheUser() {
        start();
        // One visit is pushed under the user's uid, keyed by push, so the single value is the
        // visit.
        Map<String, Map<String, Object>> log = (Map) value("prod/log/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(1, log.size());
        Map<String, Object> visit = log.values().iterator().next();
        assertEquals("en", visit.get("language_code"));
        assertEquals("no.priretia", visit.get("applicationId"));
        assertEquals("10.0.11", visit.get("versionName"));
        // The timestamp is ServerValue.TIMESTAMP, stored as the clock time at the write, so it
        // lies within a minute of now.
        assertTrue(System.currentTimeMillis() - (Long) visit.get("timestamp") < 60_000);
    }

    @Test
    public void countiesInSortOrderOpenToTheirMunicipalitiesByName() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_Expand);
        // All counties start collapsed, so there is one row each.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Oslo", "  Oslo", "Viken", "  Asker", "  Bærum", "  Drammen",
                "Troms and Finnmark", "  Alta", "  Sør-Varanger", "  Tromsø"), rows(activity));

        // A county's update is shown in its place: no list set on the way holds a county twice.
        // A new list starts collapsed, one row a county.
        FirebaseDatabase.getInstance().getReference("prod/municipality/county_mun/en/Viken/3025/municipality").setValue("Asker kommune");
        // Runs one task at a time, so every adapter set between the write and idle is checked;
        // shown is the adapter from before the task just run.
        for (RecyclerView.Adapter shown = list.getAdapter(); !shadowOf(Looper.getMainLooper()).isIdle(); shown = list.getAdapter()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(list.getAdapter() == shown || list.getAdapter().getItemCount() <= 3);
        }
        // Only Asker's text changes; counties and municipalities keep their places.
        assertEquals(Arrays.asList("Oslo", "  Oslo", "Viken", "  Asker kommune", "  Bærum", "  Drammen",
                "Troms and Finnmark", "  Alta", "  Sør-Varanger", "  Tromsø"), rows(activity));
    }

    @Test
    public void municipalityOpensItsScreenAndStoresItsNumber() {
        MainActivity activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_Expand);
        // Collapsed, row 1 is Viken (Oslo is 0). Opening it makes flat row 2 Viken's first child,
        // Asker.
        row(list, 1).itemView.performClick();
        ((MyChildViewHolder) row(list, 2)).listChild.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity_M_M.class.getName(), next.getComponent().getClassName());
        assertEquals("Asker", next.getStringExtra(MainActivity.EXTRA_MESSAGE));
        // Idled before the check, so any work the click posted has run; 3025 is Asker's key under
        // Viken.
        idle();
        assertEquals("3025", globalClass.getMunicipalitySelected());
        // The new screen is built from the same intent, to see that it shows the passed name.
        MainActivity_M_M screen = Robolectric.buildActivity(MainActivity_M_M.class, next).setup().get();
        assertEquals("Asker", ((TextView) screen.findViewById(R.id.txtMunicipality)).getText().toString());
    }

    @Test
    public void eachMenuItemOpensItsDialog() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Each pair holds a menu item id and the title its dialog must show.
        int[][] items = {{R.id.mnu_About, R.string.menu_about}, {R.id.mnu_FeedBack, R.string.menu_FeedBackTitle},
                {R.id.mnu_THX, R.string.mnu_item_THX}, {R.id.mnu_Help, R.string.mnu_item_help}};
        for (int[] item : items) {
            // True means the menu item was handled.
            assertTrue(toolbar.getMenu().performIdentifierAction(item[0], 0));
            assertEquals(activity.getString(item[1]), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
    }
}
