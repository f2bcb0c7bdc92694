/*
 * Entry screen that makes sure a Firebase user exists, applies the app language the user picked,
 * and lists counties with their municipalities, read live from the Realtime Database under a path
 * that includes a two-letter language code. With no signed-in user, onCreate only signs in
 * anonymously and, on success, starts a fresh copy of itself; the signed-in copy builds the
 * screen. The language picker writes its choice to the "prefs" SharedPreferences file and restarts
 * the activity, and the next onCreate reads that choice back before it derives Lang_code, so a
 * pick changes both the UI language and every database path. County and municipality listeners are
 * kept in fields so that a new pass or onDestroy can detach them. Tapping a municipality opens
 * MainActivity_M_M while its number is fetched into GlobalClass in the background.
 */
package no.priretia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {

    /**
     * Used as the Intent extra key under which the chosen municipality name is passed on; the
     * receiving activity has to read it with this same string.
     */
    public static String EXTRA_MESSAGE = "Fjerdingby er ikke en kommune";

    private static final String TAG = "MainActivity";
    /**
     * First points at the language's mun_num node so that node is kept synced;
     * openMainActivity_M_M later repoints it at one municipality.
     */
    private DatabaseReference mDatabase;

    private RecyclerView recycler_view;
    private AdView mAdView;
    private Object firebase;
    private ArrayAdapter<Object> adapter;
    /**
     * The flag image; a tap on it opens the language picker.
     */
    ImageView language_dialog;
    /**
     * True only when the last item picked in the language dialog was the Norwegian entry.
     */
    boolean lang_selected;
    /**
     * Set by the language picker from LocaleHelper.setLocale, together with resources below; a
     * restarted instance starts with both unset.
     */
    Context context;

    Resources resources;
    ImageView text1;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Two-letter code, with "nb" and "nn" folded into "no" and unlisted codes into "en". It is a
     * segment of each database path this activity builds, so it has to be set before those paths
     * are built.
     */
    private String Lang_code;

    /**
     * Shown only while anonymous sign-in is in progress.
     */
    private ProgressBar mFormprogressBar;

    private FirebaseAuth mAuth;

    /**
     * Null on a fresh install, which sends onCreate down the sign-in path instead of building the
     * screen.
     */
    private FirebaseUser mCurrentUser;

    // The county list's listener and each county's, removed when the list is read again or when
    // the activity is destroyed.
    private Query mCountyQuery;
    private ValueEventListener mCountyListener;
    /**
     * Maps each county query to its listener, so every listener added in one pass can be detached
     * by removeMunicipalityListeners.
     */
    private final Map<Query, ValueEventListener> mMunicipalityListeners = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init the MobileAds SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // Initialization runs asynchronously and this callback is empty, so nothing waits for
            // it; the banner request further down is sent without knowing whether initialization
            // has finished.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // ===============FIREBASE==============================

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The current user is read once here to choose the path; the signed-in branch reads it
        // again before logging.
        mAuth = FirebaseAuth.getInstance();

        mCurrentUser = mAuth.getCurrentUser();

        // Looked up on both paths but only used by the sign-in path.
        mFormprogressBar = findViewById(R.id.progressBarMain);

        // No user yet: sign in anonymously and restart the activity
        if (mCurrentUser == null) {
            mFormprogressBar.setVisibility(View.VISIBLE);


            // Sign-in is asynchronous: onCreate returns right away with only the spinner showing,
            // and the rest happens in the callback.
            mAuth.signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            // On success a new instance is started and this one finished, so the
                            // new onCreate finds the anonymous user and takes the other branch.
                            if (task.isSuccessful()) {
                                Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                                startActivity(mainIntent);
                                MainActivity.this.finish();
                            } else {
                                Toast.makeText(MainActivity.this, R.string.sign_in_failed, Toast.LENGTH_LONG).show();
                            }
                            // If sign-in fails, the spinner is hidden and the failure shown. Nothing
                            // else in onCreate is set up; the next launch signs in again.
                            mFormprogressBar.setVisibility(View.INVISIBLE);
                        }
                    });


        } else {

            language_dialog = findViewById(R.id.imgFlag);
            // The whole picker is built anew on each tap, so the language list and its handlers
            // live only inside this listener.
            language_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each entry starts with the two-letter code that the branches below turn into
                    // a locale. The full text is compared exactly, so renaming an entry here means
                    // changing its matching check as well.
                    final String[] Language={"no - Norsk","am - አማርኛ","ar - عربي","bg - български","bs - босански","da - Dansk","de - Deutsch","el - Ελληνικά","en - English","es - Español","et - Eesti keel","fa - فارسی","fi - Suomalainen","fr - Français","hi - हिन्दी","hr - Hrvatski","hu - Mađarski","it - Italiano","ku - Kurdî","lt - Lietuvis","lv - Latvietis","nl - Nederlands","pa - ਪੰਜਾਬੀ","pl - Polskie","pt - Portugues","ro - Română","ru - Русский","so - Сомалийский язык","sq - Shqiptare","sr - Српски","sv - Svenska","ta - தமிழ்","ti - ቋንቋ_ትግርኛ","tr - Türk","ur - اردو","vi - Tiếng Việt","zh - 简体中文）"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(R.string.dia_lang_select);

                    // Item 0 is shown checked whatever language is active. Tapping any item
                    // applies it at once: it saves, dismisses and restarts without waiting for OK.
                    builder.setSingleChoiceItems(Language, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            lang_selected = Language[which].equals("no - Norsk");

                            // Starts as "no", so the Norwegian branch needs no assignment, and an
                            // entry that matches no branch would also be stored as "no".
                            String selectedLangCode = "no";

                            if (Language[which].equals("no - Norsk")) {

                                // Only one branch can match, since the entries differ. The context
                                // and resources it sets belong to this instance, which is finished
                                // below; the restarted activity works from the stored preference
                                // instead.
                                context = LocaleHelper.setLocale(MainActivity.this, "no");
                                resources = context.getResources();

                            }
                            if (Language[which].equals("am - አማርኛ")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "am");
                                resources = context.getResources();
                                selectedLangCode = "am";

                            }
                            if (Language[which].equals("ar - عربي")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ar");
                                resources = context.getResources();
                                selectedLangCode = "ar";

                            }

                            if (Language[which].equals("bg - български")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "bg");
                                resources = context.getResources();
                                selectedLangCode = "bg";

                            }
                            if (Language[which].equals("bs - босански")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "bs");
                                resources = context.getResources();
                                selectedLangCode = "bs";

                            }
                            if (Language[which].equals("da - Dansk")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "da");
                                resources = context.getResources();
                                selectedLangCode = "da";

                            }
                            if (Language[which].equals("de - Deutsch")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "de");
                                resources = context.getResources();
                                selectedLangCode = "de";

                            }
                            if (Language[which].equals("el - Ελληνικά")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "el");
                                resources = context.getResources();
                                selectedLangCode = "el";

                            }
                            if (Language[which].equals("en - English")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "en");
                                resources = context.getResources();
                                selectedLangCode = "en";

                            }
                            if (Language[which].equals("es - Español")) {

                                context =  LocaleHelper.setLocale(MainActivity.this, "es");
                                resources = context.getResources();
                                selectedLangCode = "es";

                            }
                            if (Language[which].equals("et - Eesti keel")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "et");
                                resources = context.getResources();
                                selectedLangCode = "et";

                            }
                            if (Language[which].equals("fa - فارسی")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "fa");
                                resources = context.getResources();
                                selectedLangCode = "fa";

                            }
                            if (Language[which].equals("fi - Suomalainen")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "fi");
                                resources = context.getResources();
                                selectedLangCode = "fi";

                            }
                            if (Language[which].equals("fr - Français")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "fr");
                                resources = context.getResources();
                                selectedLangCode = "fr";

                            }
                            if (Language[which].equals("hi - हिन्दी")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "hi");
                                resources = context.getResources();
                                selectedLangCode = "hi";

                            }
                            if (Language[which].equals("hr - Hrvatski")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "hr");
                                resources = context.getResources();
                                selectedLangCode = "hr";

                            }
                            if (Language[which].equals("hu - Mađarski")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "hu");
                                resources = context.getResources();
                                selectedLangCode = "hu";

                            }
                            if (Language[which].equals("it - Italiano")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "it");
                                resources = context.getResources();
                                selectedLangCode = "it";

                            }
                            if (Language[which].equals("ku - Kurdî")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ku");
                                resources = context.getResources();
                                selectedLangCode = "ku";

                            }
                            if (Language[which].equals("lt - Lietuvis")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "lt");
                                resources = context.getResources();
                                selectedLangCode = "lt";

                            }
                            if (Language[which].equals("lv - Latvietis")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "lv");
                                resources = context.getResources();
                                selectedLangCode = "lv";

                            }
                            if (Language[which].equals("nl - Nederlands")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "nl");
                                resources = context.getResources();
                                selectedLangCode = "nl";

                            }
                            if (Language[which].equals("pa - ਪੰਜਾਬੀ")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "pa");
                                resources = context.getResources();
                                selectedLangCode = "pa";

                            }
                            if (Language[which].equals("pl - Polskie")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "pl");
                                resources = context.getResources();
                                selectedLangCode = "pl";

                            }
                            if (Language[which].equals("pt - Portugues")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "pt");
                                resources = context.getResources();
                                selectedLangCode = "pt";

                            }
                            if (Language[which].equals("ro - Română")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ro");
                                resources = context.getResources();
                                selectedLangCode = "ro";

                            }
                            if (Language[which].equals("ru - Русский")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ru");
                                resources = context.getResources();
                                selectedLangCode = "ru";

                            }
                            if (Language[which].equals("so - Сомалийский язык")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "so");
                                resources = context.getResources();
                                selectedLangCode = "so";

                            }
                            if (Language[which].equals("sq - Shqiptare")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "sq");
                                resources = context.getResources();
                                selectedLangCode = "sq";

                            }
                            if (Language[which].equals("sr - Српски")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "sr");
                                resources = context.getResources();
                                selectedLangCode = "sr";

                            }
                            if (Language[which].equals("sv - Svenska")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "sv");
                                resources = context.getResources();
                                selectedLangCode = "sv";

                            }
                            if (Language[which].equals("ta - தமிழ்")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ta");
                                resources = context.getResources();
                                selectedLangCode = "ta";

                            }
                            if (Language[which].equals("ti - ቋንቋ_ትግርኛ")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ti");
                                resources = context.getResources();
                                selectedLangCode = "ti";

                            }
                            if (Language[which].equals("tr - Türk")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "tr");
                                resources = context.getResources();
                                selectedLangCode = "tr";

                            }
                            if (Language[which].equals("ur - اردو")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "ur");
                                resources = context.getResources();
                                selectedLangCode = "ur";

                            }


                            if (Language[which].equals("vi - Tiếng Việt")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "vi");
                                resources = context.getResources();
                                selectedLangCode = "vi";

                            }
                            if (Language[which].equals("zh - 简体中文）")) {

                                context = LocaleHelper.setLocale(MainActivity.this, "zh");
                                resources = context.getResources();
                                selectedLangCode = "zh";

                            }

                            // These two keys are what the next onCreate reads: appLangSelected
                            // turns on the saved locale and selectedAppLangCode names it. apply()
                            // writes to disk in the background, but the in-memory values are
                            // visible at once to the restarted activity in the same process.
                            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("selectedAppLangCode", selectedLangCode);
                            editor.putBoolean("appLangSelected", true);
                            editor.apply();
                            dialog.dismiss();



                            // Restarting is how the new language takes effect; the new instance
                            // applies it before it builds its toolbar and database paths.
                            Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                            startActivity(mainIntent);

                            MainActivity.this.finish();

                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            {

                                // OK stores "no", just as picking the first item would. Since
                                // tapping an item already closes the dialog, OK is reached only
                                // when no item was tapped.
                                SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("selectedAppLangCode", "no");
                                editor.putBoolean("appLangSelected", true);
                                editor.apply();
                                dialog.dismiss();
                                Intent mainIntent = new Intent(MainActivity.this, MainActivity.class);
                                startActivity(mainIntent);
                                MainActivity.this.finish();
                            }

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });

            dbUtils.getDatabase();
            // ======== SJEKKER VALGT APP SPRÅK ======
            boolean ifLangSelected = false;
            // The same "prefs" file holds appLangSelected, selectedAppLangCode and firstStart.
            SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
            ifLangSelected = prefs.getBoolean("appLangSelected", false);

            // The saved language becomes the default Locale here, before langCode is read from
            // Locale.getDefault() further down. That makes the stored choice decide Lang_code and
            // every database path built from it, so this block has to stay above that read.
            if (ifLangSelected == true) {

                // The "no" default only matters if the flag is set but the code is missing.
                String selectedAppLang = prefs.getString("selectedAppLangCode", "no");
                Locale locale = new Locale(selectedAppLang);
                Locale.setDefault(locale);
                Resources resources = getResources();
                Configuration config = resources.getConfiguration();
                config.setLocale(locale);
                // The configuration is changed on the base context's resources before the title
                // string is read below.
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());

                Toolbar myToolbar = findViewById(R.id.toolbar);
                myToolbar.setTitle(resources.getString(R.string.app_name));
                setSupportActionBar(myToolbar);

                ImageView languageFlag = findViewById(R.id.imgFlag);
                // With a saved language the flag view gets the app_flag drawable; otherwise it
                // keeps what the layout gives it.
                languageFlag.setImageResource(R.drawable.app_flag);
            }


            // Only the first two characters are kept, so a longer language code is cut to two
            // letters. "nb" and "nn" are folded into "no" further down, after the log has been
            // written.
            String langCode = (Locale.getDefault().getLanguage().substring(0, 2));
            boolean appFirsttime = true;
            // Read flag from SharePrefrences
            appFirsttime = prefs.getBoolean("firstStart", true);


            // Find and set Toolbar as the app bar for the activity
            Toolbar myToolbar = findViewById(R.id.toolbar);
            // Runs whether or not a language was saved; in the saved case the toolbar found above
            // is set as the action bar again.
            setSupportActionBar(myToolbar);


            //----------------------online status-----------------

            FirebaseDatabase.getInstance().getReference().child("prod/db_status/").child("status").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
                @Override
                public void onComplete(Task<DataSnapshot> statusTask) {
                    // A one-time read of the status value. Anything other than "normal" is used as
                    // a path segment: for status "x" and Lang_code "en", the message is read from
                    // prod/db_status/x/en and shown as a long Toast. A missing value becomes the
                    // string "null", which also fails the "normal" check.
                    if (statusTask.isSuccessful()) {
                        String dbStatus = String.valueOf(statusTask.getResult().getValue());
                        if (!(dbStatus.equals("normal"))) {
                            // Lang_code is assigned further down in onCreate. Task listeners added
                            // without an executor run on the main thread, so this callback cannot
                            // run until onCreate has returned, and it sees the assigned value.
                            FirebaseDatabase.getInstance().getReference().child("prod/db_status/" + dbStatus + "/").child(Lang_code).get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
                                @Override
                                public void onComplete(Task<DataSnapshot> task) {
                                    if (task.isSuccessful()) {

                                        String message = String.valueOf(task.getResult().getValue());
                                        // If the message read fails, nothing is shown.
                                        showDBstatusToast(message);
                                    }
                                }
                            });

                        }
                    }
                }
            });

            if (appFirsttime == true) {
                // The start dialog appears on every launch until showStartDialog has stored
                // firstStart as false, which it does as soon as the dialog is shown.
                showStartDialog();
            }


            // The untrimmed default language, taken before the "nb"/"nn" folding, so the log
            // records for example "nb" where Lang_code becomes "no".
            String Language_Code = Locale.getDefault().getLanguage();



            //----------------------LOGG--------------------------
            mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();
            // mCurrentUser is non-null on this branch. One log entry is written for each provider
            // entry, under that entry's uid.
            List<? extends UserInfo> providerData = mCurrentUser.getProviderData();

            for(UserInfo userInfo : providerData){
                String user_ID = userInfo.getUid();
                DatabaseReference mdbRef = FirebaseDatabase.getInstance().getReference().child("prod/log/"+user_ID+"/");
                // push() yields a new unique key, so each launch adds an entry instead of
                // overwriting one; the four fields below are separate writes.
                String key = mdbRef.push().getKey();
                mdbRef.child(key).child("language_code").setValue(Language_Code);
                // ServerValue.TIMESTAMP is filled in by the database server, not taken from the
                // device clock.
                mdbRef.child(key).child("timestamp").setValue(ServerValue.TIMESTAMP);
                mdbRef.child(key).child("applicationId").setValue("no.priretia");
                mdbRef.child(key).child("versionName").setValue("10.0.11");
            }


            if (langCode.equalsIgnoreCase("nb")) langCode = "no";
            if (langCode.equalsIgnoreCase("nn")) langCode = "no";

            // Codes in the list are separated by underscores and langCode has two letters, so only
            // listed codes match. For example, "de" is found and kept, "ja" is not found and
            // becomes "en", and "nb" arrives here already turned into "no".
            if (!"_am_ar_bg_bs_da_de_el_en_es_et_fa_fi_fr_hi_hr_hu_it_ku_lt_lv_nl_no_pa_pl_pt_ro_ru_so_sq_sr_sv_ta_ti_tr_ur_vi_zh".contains(langCode)) langCode = "en";

            ((GlobalClass) this.getApplicationContext()).setLang_Code(langCode);

            Lang_code = langCode;


            recycler_view = findViewById(R.id.recycler_Expand);
            // The list is vertical; its adapter is set only once county data arrives.
            recycler_view.setLayoutManager(new LinearLayoutManager(this));

            //AdMob
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            // keepSynced keeps this node's local copy refreshed even while no listener is attached
            // to it.
            mDatabase = FirebaseDatabase.getInstance().getReference("prod/municipality/mun_num/" + Lang_code + "/");
            mDatabase.keepSynced(true);

            DatabaseReference mDatabaseReference = FirebaseDatabase.getInstance().getReference("prod/municipality/county_mun/" + Lang_code + "/");
            // County nodes come back ordered by their "sort" child, and the list shows them in
            // that order.
            Query sortMunicipality = mDatabaseReference.orderByChild("sort");


            // Runs on every change to the county list, and each run replaces the child listeners of
            // the run before with one per county.
            mCountyQuery = sortMunicipality;
            mCountyListener = sortMunicipality.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Without this, each change to the county list would add another listener per
                    // county on top of the old ones. It also stops old listeners from writing into
                    // a map that is no longer shown.
                    removeMunicipalityListeners();
                    // Each county keeps its place in sort order; its group fills in as it is read.
                    final Map<String, ParentList> Parent = new LinkedHashMap<>();
                    //retrieving Parent list
                    for (DataSnapshot countySnapshot : dataSnapshot.getChildren()) {
                        final String ParentKey = countySnapshot.getKey();
                        // Reserving the key with null fixes the county's place: a LinkedHashMap
                        // keeps the first insertion order when a key is put again, and nulls are
                        // dropped before display. For example, with counties A, B, C in sort
                        // order, if B's data comes first the list shows [B]; when A arrives it
                        // shows [A, B].
                        Parent.put(ParentKey, null);
                        // Each county is read on its own, with its entries ordered by their
                        // "municipality" child.
                        Query countyQuery = FirebaseDatabase.getInstance().getReference().child("prod/municipality/county_mun/" + Lang_code + "/" + ParentKey)
                                .orderByChild("municipality");
                        mMunicipalityListeners.put(countyQuery, countyQuery.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        // The county's municipality list is rebuilt from scratch
                                        // on each change.
                                        List<ChildList> list = new ArrayList<>();
                                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                            String str = snapshot.getValue().toString();
                                            // The county node holds its "sort" value next to its
                                            // municipalities, the same child the county query
                                            // orders by, so that key is skipped here.
                                            String ChildKey = snapshot.getKey();

                                            //Remove Sort key
                                            if (ChildKey.equals("sort")) {
                                                continue;

                                            }

                                            // Keeps the text from index 14 up to, but not
                                            // including, the first "}" of the entry's string form.
                                            // An entry whose string has no "}", or is too short,
                                            // throws StringIndexOutOfBoundsException inside this
                                            // listener.
                                            String ChildName = (str.substring(14,str.indexOf("}")));
                                            list.add(new ChildList(ChildName));
                                        }
                                        // ParentKey, the county key, is the group title shown in
                                        // the list. An update replaces the county's group.
                                        Parent.put(ParentKey, new ParentList(ParentKey, list));
                                        // Copying the values in map order and dropping the null
                                        // slots leaves only the counties already read, in sort
                                        // order.
                                        List<ParentList> groups = new ArrayList<>(Parent.values());
                                        groups.removeAll(Collections.singleton(null));
                                        //Passing the list of Parent and their children to the adapter class
                                        DocExpandableRecyclerAdapter adapter = new DocExpandableRecyclerAdapter(groups);
                                        recycler_view.setAdapter(adapter);

                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // A cancelled read, such as one denied by database rules,
                                        // is only printed; the county's slot keeps its previous
                                        // state.
                                        System.out.println("Failed to read value." + databaseError.toException());
                                    }
                                }));
                    }
                }
                // A cancelled county-list read leaves the list as it is and is not retried here.
                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished activity stops its reads, which would otherwise keep updating its views.
        if (mCountyListener != null) {
            // The null check covers the sign-in path, where onCreate never adds the county
            // listener.
            mCountyQuery.removeEventListener(mCountyListener);
        }
        removeMunicipalityListeners();
    }

    private void removeMunicipalityListeners() {
        // Each stored listener is detached from the query it was added to; clearing afterwards
        // readies the map for the next pass. On an empty map this does nothing.
        for (Map.Entry<Query, ValueEventListener> entry : mMunicipalityListeners.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
        mMunicipalityListeners.clear();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_items, menu);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Each handled item opens a one-button dialog and returns true to mark the click consumed;
        // any other item goes to the superclass.
        switch (id) {

            case R.id.mnu_About:
                showAboutDialog();
                return true;

            case R.id.mnu_FeedBack:
                showFeedbackDialog();
                return true;

            case R.id.mnu_THX:
                showTHXDialog();
                return true;

            case R.id.mnu_Help:
                showHelpDialog();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * An inner, non-static class, so that child clicks can call openMainActivity_M_M on this
     * activity.
     */
    public class DocExpandableRecyclerAdapter extends ExpandableRecyclerViewAdapter<MyParentViewHolder, MyChildViewHolder> {

        public DocExpandableRecyclerAdapter(List<ParentList> groups) {
            // The groups go straight to the library, which works out flat row positions from them.
            super(groups);
        }

        @Override
        public MyParentViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches rows itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent, parent, false);
            return new MyParentViewHolder(view);
        }

        @Override
        public MyChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {

            // Child rows use item_child; the holder's listChild view receives the click listener
            // below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child, parent, false);
            return new MyChildViewHolder(view);
        }

        @Override
        public void onBindChildViewHolder(MyChildViewHolder holder, int flatPosition, ExpandableGroup group, final int childIndex) {
            ParentList parentList = (ParentList) group;
            // The cast holds only while the adapter is built from ParentList groups.
            final ChildList list = parentList.getItems().get(childIndex);
            // The title is the municipality name, which the click handler below passes on.
            holder.onBind(list.getTitle());

            String ChildName = list.getTitle();

            // Each bind replaces the previous listener, so a recycled row opens the municipality
            // it shows now.
            holder.listChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //This is Municipal selector
                    openMainActivity_M_M(v, ChildName);

                }
            });


        }

        @Override
        public void onBindGroupViewHolder(MyParentViewHolder holder, int flatPosition, final ExpandableGroup group) {
            // setParentTitle receives the whole group and not just a string.
            holder.setParentTitle(group);
            // Only groups whose item list is null get this listener, which toasts the group's
            // toString().
            if (group.getItems() == null) {

                holder.listGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Toast.makeText(getApplicationContext(), "Parent : " + group.toString(), Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }


    }

    public void openMainActivity_M_M(View view, String municipalitySelected) {
        // The municipality name travels in the Intent under EXTRA_MESSAGE.
        final Intent intermediateIntent = new Intent(this, MainActivity_M_M.class);
        intermediateIntent.putExtra(EXTRA_MESSAGE, municipalitySelected);
        final GlobalClass globalClass = (GlobalClass) getApplicationContext();
        // The path joins the language code and the municipality name. With Lang_code "en" and
        // municipality "X", the number is read from
        // prod/municipality/mun_num/en/X/municipality_num.
        mDatabase = FirebaseDatabase.getInstance().getReference("prod/municipality/mun_num/" + Lang_code + "/" + municipalitySelected);
        mDatabase.keepSynced(true);
        mDatabase.child("/municipality_num").get().addOnCompleteListener(new OnCompleteListener<DataSnapshot>() {
            @Override
            public void onComplete(Task<DataSnapshot> task) {
                // On failure only a log line is written, and GlobalClass keeps whatever number it
                // held before.
                if (!task.isSuccessful()) {
                    Log.e("firebase", "Error getting data", task.getException());
                } else {
                    // The value is stored as a string; a missing node gives "null".
                    String munNum = String.valueOf(task.getResult().getValue());
                    globalClass.setMunicipalitySelected(munNum);
                }
            }
        });

        // The next activity starts at once, without waiting for the read above, so the number may
        // reach GlobalClass after MainActivity_M_M has started.
        startActivity(intermediateIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    private void showFeedbackDialog() {
        // Title and body come from string resources, and the single OK button only dismisses.
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_FeedBackTitle)
                .setMessage(R.string.menu_feedbackBody)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    private void showTHXDialog() {
        // Same shape as the feedback dialog, with the thanks strings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.mnu_item_THX)
                .setMessage(R.string.mnu_item_We_THX_body)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void showAboutDialog() {
        // Same shape as the feedback dialog, with the about strings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_about)
                .setMessage(R.string.mnu_AboutBody)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void showHelpDialog() {
        // Same shape as the feedback dialog, with the help strings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.mnu_item_help)
                .setMessage(R.string.menu_HelpBody)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /**
     * Shows the status message as a long Toast on the application context.
     */
    private void showDBstatusToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

    // velkommentilder erklæring
    private void showStartDialog() {
        // show() returns at once, so firstStart is written below while the dialog is still open,
        // not in the OK handler; leaving without pressing OK still marks it as seen.
        new AlertDialog.Builder(this)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_simple)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .create().show();
        //velkommentilder erklæring lagres.
        SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Written to the same "prefs" file from which onCreate reads firstStart.
        editor.putBoolean("firstStart", false);

        editor.apply();

    }
}
