package no.priretia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The start: Robolectric is the app's host. Fills the stand-in database from stubs/database.json,
 * launches MainActivity as Android does, follows the restart after the first sign-in and prints
 * what the start screen shows. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        load();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        Intent restart = shadowOf(first).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        System.out.println(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        for (String row : rows(activity)) {
            System.out.println(row);
        }
    }

    /** Writes stubs/database.json through the stand-in database's setValue. */
    static void load() throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("stubs/database.json")), StandardCharsets.UTF_8);
        FirebaseDatabase.getInstance().getReference().setValue(plain(new JSONObject(json)));
    }

    private static Object plain(Object json) throws Exception {
        if (!(json instanceof JSONObject)) {
            return json;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, plain(((JSONObject) json).get(key)));
        }
        return map;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the county list as it shows them, each county tapped open: municipalities indented. */
    static List<String> rows(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_Expand);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(list, i);
            CharSequence text = ((TextView) holder.itemView).getText();
            if (holder instanceof MyParentViewHolder) {
                rows.add(text.toString());
                holder.itemView.performClick();
            } else {
                rows.add("  " + text);
            }
        }
        return rows;
    }

    /** The list's row at a position, made and bound by its adapter as RecyclerView does. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }
}
