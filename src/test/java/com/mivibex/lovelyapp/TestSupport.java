package com.mivibex.lovelyapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.lovelyapp.Activity.MainActivity;
import com.mivibex.lovelyapp.Activity.StartActivity;
import com.mivibex.lovelyapp.DataBase.DataBase;
import com.mivibex.lovelyapp.DataBase.DrawerItem;
import com.mivibex.lovelyapp.Downloads.ParseOneItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import org.json.JSONException;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the shop server stand-in for the tests and drives the app as a user does.
 */
public abstract class TestSupport {

    public static ShopServer server;
    public static File catalog;
    public static File orders;

    protected Context context;
    protected DataBase db;

    @Before
    public void openBase() {
        context = RuntimeEnvironment.getApplication();
        db = new DataBase(context);
    }

    /**
     * Starts the stand-in server on a copy of its catalogue, which a test may change.
     */
    @BeforeClass
    public static void startServer() throws IOException {
        File dir = Files.createTempDirectory("shop").toFile();
        catalog = new File(dir, "catalog.json");
        orders = new File(dir, "orders.jsonl");
        Files.copy(Paths.get("stubs/server/catalog.json"), catalog.toPath());
        server = new ShopServer(ShopServer.PORT, catalog, orders);
        server.start();
    }

    public interface Edit {
        void apply(JSONObject catalogue) throws JSONException;
    }

    /**
     * Changes the server's data: the next request reads the changed catalogue.
     */
    public static void editCatalog(Edit edit) throws IOException, JSONException {
        JSONObject catalogue = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8));
        edit.apply(catalogue);
        Files.write(catalog.toPath(), catalogue.toString().getBytes(StandardCharsets.UTF_8));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, its delayed messages included, until done holds; background work
     * (AsyncTask, HTTP) runs on real threads meanwhile.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /**
     * Waits for activity to start another screen and returns that screen's intent.
     */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return launch(screen, intent).get();
    }

    /**
     * Opens a screen as open does and gives its controller, to pause, resume or close it.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle(500);
        return controller;
    }

    /**
     * The view of a pager's page n (the fragment made with the argument "num" n).
     */
    public static View page(Activity activity, int number) {
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment.getArguments() != null && fragment.getArguments().getInt("num") == number) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + number);
    }

    /**
     * Row n of a list, made by its adapter as the list makes it.
     */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The row the list shows for position n.
     */
    public static View shown(ListView list, int position) {
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * The drawer's row n: 0 Home, 1 Filter, 2 Favourite, 3 Sections, 4 Basket, 5 More.
     */
    public static DrawerItem drawerItem(Activity activity, int position) {
        ListView items = activity.findViewById(R.id.drawer).findViewById(R.id.lvItems);
        return (DrawerItem) items.getAdapter().getItem(position);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the whole item from the server into the base, as a tap on its row does.
     */
    public static void fetchItem(int id) {
        ParseOneItem task = new ParseOneItem(RuntimeEnvironment.getApplication(), id);
        task.execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * The names on the main screen's tiles, in order.
     */
    public static List<String> tileNames(MainActivity main) {
        GridView grid = main.findViewById(R.id.mainGirdView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            TextView name = tile.findViewById(R.id.grid_list_text);
            names.add((name != null ? name : (TextView) tile.findViewById(R.id.textView3)).getText().toString());
        }
        return names;
    }

    /**
     * Starts the app as its launcher does and runs its sync through to the main screen.
     */
    public static MainActivity startApp() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return open(MainActivity.class, nextStarted(start));
    }
}
