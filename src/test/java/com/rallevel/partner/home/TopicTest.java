/*
 * Opens the topic screen for topic T01 and waits until its title and rows have loaded. It checks
 * that the estate of the topic's first house is among the rows, then taps the last row to open a
 * house detail. Finally it polls the server until the topic's reading count has risen by one.
 * topic() reads the server's live table on every call, so each poll sees the current count.
 */
package com.rallevel.partner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rallevel.partner.R;
import com.rallevel.partner.TestSupport;
import com.rallevel.partner.ui.main.preferred.PreferredActivity;
import com.rallevel.partner.ui.main.shelf.detail.DetailActivity;
import com.rallevel.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A topic page lists its houses, counts the view, and a house opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Scans the topics table for T01 and fails the test if it is missing.
     */
    private static JsonObject topic(StubServer server) {
        for (JsonElement t : server.table("topics")) {
            if ("T01".equals(t.getAsJsonObject().get("id").getAsString())) {
                return t.getAsJsonObject();
            }
        }
        throw new AssertionError("seed topic T01");
    }

    @Test
    public void topicListsItsHouses() {
        StubServer server = TestSupport.server();
        TestSupport.grantStartPermissions();
        // The count is read before the screen opens, as a baseline for the final check; the server
        // stores it as a string.
        int views = Integer.parseInt(topic(server).get("readingCount").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreferredActivity.class)
                .putExtra("title", "地铁精选好房").putExtra("id", "T01");
        PreferredActivity activity = Robolectric.buildActivity(PreferredActivity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.tv_title);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.xRecycleView);
        // Title and rows come from server answers, so both are polled for.
        assertTrue(TestSupport.idleUntil(() -> title.getText().length() > 0 && list.getChildCount() > 0));

        assertEquals("地铁精选好房", title.getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without an area view are skipped.
            View area = list.getChildAt(i).findViewById(R.id.tv_area);
            if (area != null) {
                names.add(((TextView) area).getText().toString());
            }
        }
        String first = "";
        // The expected name is looked up in the estates table by build id E01. If that estate is
        // missing, first stays empty.
        for (JsonElement e : server.table("estates")) {
            if ("E01".equals(e.getAsJsonObject().get("buildid").getAsString())) {
                first = e.getAsJsonObject().get("buildname").getAsString(); // the estate of the topic's first house
            }
        }
        assertTrue(names + " lists " + first, names.contains(first));
        // The last child is taken as a house row and opens its detail.
        list.getChildAt(list.getChildCount() - 1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The count is polled because the request that raises it can land after the detail screen
        // has started.
        assertTrue(TestSupport.idleUntil(() ->
                Integer.parseInt(topic(server).get("readingCount").getAsString()) == views + 1));
    }
}
