package ralbetix.com.pricecat;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ralbetix.com.pricecat.activity.EditActivity;
import ralbetix.com.pricecat.activity.MainActivity;
import ralbetix.com.pricecat.activity.SettingsActivity;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.model.Product;
import ralbetix.com.pricecat.util.MySharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the tests: the stored user state, starting the launcher screen and following
 * the screens that it and the others open.
 */
public abstract class AppTest {
    protected DatabaseProvider database;

    @Before
    public void resetVerified() {
        // A static field keeps its value from test to test.
        MainActivity.VER_DONE = false;
        // Each test gets its own provider over the test application.
        database = new DatabaseProvider(RuntimeEnvironment.getApplication());
    }

    /** A user who has set PIN 1234 and turned the PIN check on or off. */
    protected void returningUser(boolean usePin) {
        // PRE_NEW_USER false skips the setup screen; tests that answer a PIN prompt type this
        // "1234".
        MySharedPreferences.saveBooleanToPreference(RuntimeEnvironment.getApplication(), SettingsActivity.PRE_NEW_USER, false);
        MySharedPreferences.saveBooleanToPreference(RuntimeEnvironment.getApplication(), SettingsActivity.PRE_USE_PIN, usePin);
        MySharedPreferences.saveToPreference(RuntimeEnvironment.getApplication(), SettingsActivity.PRE_PIN, "1234");
    }

    protected MainActivity startMain(Intent intent) {
        // setup() runs create, start and resume, so any redirect from onResume has already
        // happened; idle() then runs the main-looper tasks it posted.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** Starts the screen that {@code from} opened last, after checking which one it is. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // This takes the intent off the queue, so a second follow for the same start finds none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    protected void addProduct(int productId, String name, float price) {
        // Row id 0 because the product is not stored yet.
        database.addProduct(new Product(0, productId, name, price));
    }

    private RecyclerView list(MainActivity main) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerview_products);
        // Without measure and layout the RecyclerView has no child rows; only rows that fit in
        // 480x800 are counted.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The rows of the main screen's list as "id-name price". */
    protected List<String> rows(MainActivity main) {
        RecyclerView list = list(main);
        List<String> rows = new ArrayList<String>();
        // Child order is the order on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.textview_id_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textview_price)).getText());
        }
        return rows;
    }

    /** Taps the edit image of a row of the main screen's list and opens the screen it asks for. */
    protected EditActivity editRow(MainActivity main, int index) {
        list(main).getChildAt(index).findViewById(R.id.imageview_edit).performClick();
        return follow(main, EditActivity.class);
    }
}
