/*
 * Robolectric tests of the add and edit screens and the delete popup, reached from the launcher as
 * a user would reach them. They check field errors, the suggested next id, what is stored in the
 * database and whether each screen stays open or finishes.
 */
package ralbetix.com.pricecat;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import ralbetix.com.pricecat.activity.EditActivity;
import ralbetix.com.pricecat.activity.MainActivity;
import ralbetix.com.pricecat.activity.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest extends AppTest {

    private ProductActivity openAddScreen(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_add);
        return follow(main, ProductActivity.class);
    }

    /**
     * Fills all three fields and presses OK; the click helper then idles the main looper so
     * results can be read.
     */
    private void save(ProductActivity screen, String id, String name, String price) {
        type(screen, R.id.edittext_id, id);
        type(screen, R.id.edittext_p_name, name);
        type(screen, R.id.edittext_price, price);
        click(screen, R.id.button_ok);
    }

    /**
     * Only the end of the label's text is checked, so whatever precedes the number does not
     * matter.
     */
    private String nextId(ProductActivity screen) {
        return ((TextView) screen.findViewById(R.id.textview_next_id)).getText().toString();
    }

    @Test
    public void addedProductsShowInTheListOnReturn() {
        returningUser(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ProductActivity screen = openAddScreen(controller.get());
        // With an empty table the suggested next id is 1.
        assertTrue(nextId(screen).endsWith(" 1"));
        // No ad arrives here, so the banner stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.adView).getVisibility());

        save(screen, "1", "Tea", "2.5");
        // After saving id 1 the suggestion moves to 2, and the name field is cleared for the next
        // entry.
        assertTrue(nextId(screen).endsWith("2"));
        assertEquals("", ((TextView) screen.findViewById(R.id.edittext_p_name)).getText().toString());
        save(screen, "5", "Milk", "1");
        // After id 5 the suggestion is 6, not 3, so it follows the ids rather than the row count.
        assertTrue(nextId(screen).endsWith("6"));

        // onResume reloads the list from the database, so both saves show, ordered by id.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("1-Tea 2.5", "5-Milk 1.0"), rows(controller.get()));
    }

    @Test
    public void emptyFieldOrUsedIdIsFlaggedAndNotSaved() {
        returningUser(false);
        ProductActivity screen = openAddScreen(startMain(new Intent()));
        // An empty name is flagged and nothing is stored.
        save(screen, "1", "", "2");
        assertEquals("Enter value", error(screen, R.id.edittext_p_name));
        assertTrue(database.getProducts().isEmpty());
        // An id beyond int range or a lone decimal point is no number.
        save(screen, "99999999999", "Tea", "2");
        assertEquals("Enter a number", error(screen, R.id.edittext_id));
        save(screen, "1", "Tea", ".");
        assertEquals("Enter a number", error(screen, R.id.edittext_price));
        assertTrue(database.getProducts().isEmpty());

        save(screen, "1", "Tea", "2");
        save(screen, "1", "Coffee", "3");
        // Reusing id 1 is refused with the error_id text, and Tea stays the only product.
        assertEquals(screen.getString(R.string.error_id), error(screen, R.id.edittext_id));
        assertEquals(1, database.getProducts().size());
        assertEquals("Tea", database.getProduct(1).getName());
    }

    /** Opens the edit screen from the first row of the launcher's list. */
    private EditActivity openEditScreen() {
        returningUser(false);
        // Row 0 holds the lowest product id; each caller adds that product first.
        return editRow(startMain(new Intent()), 0);
    }

    @Test
    public void editSavesChangesAndRefusesAUsedId() {
        addProduct(1, "Tea", 2.5f);
        addProduct(2, "Milk", 1f);
        EditActivity screen = openEditScreen();
        assertEquals("Tea", ((TextView) screen.findViewById(R.id.edittext_p_name)).getText().toString());

        type(screen, R.id.edittext_id, "2");
        click(screen, R.id.button_ok);
        // Id 2 already belongs to Milk, so the change is refused and the screen stays open.
        assertEquals("Invalid ID", error(screen, R.id.edittext_id));
        assertFalse(screen.isFinishing());
        type(screen, R.id.edittext_price, ".");
        click(screen, R.id.button_ok);
        assertEquals("Enter a number", error(screen, R.id.edittext_price));
        assertFalse(screen.isFinishing());

        type(screen, R.id.edittext_id, "9");
        type(screen, R.id.edittext_p_name, "Green tea");
        type(screen, R.id.edittext_price, "3.75");
        click(screen, R.id.button_ok);
        assertTrue(screen.isFinishing());
        // Saving under the free id 9 moves the product, so nothing remains under id 1.
        assertNull(database.getProduct(1));
        assertEquals("Green tea", database.getProduct(9).getName());
        // Delta 0 demands exact equality, which holds because 3.75 is exact in binary floating
        // point.
        assertEquals(3.75f, database.getProduct(9).getPrice(), 0f);
    }

    /**
     * Opens the delete menu item, then presses the given button in the popup it shows.
     */
    private void answerDeletePopup(EditActivity screen, int button) {
        shadowOf(screen).clickMenuItem(R.id.action_delete);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksFirstAndOnlyOkDeletes() {
        addProduct(4, "Tea", 2.5f);
        EditActivity screen = openEditScreen();
        // Cancel only closes the popup: the screen and the product remain.
        answerDeletePopup(screen, R.id.button_Cancel);
        assertFalse(screen.isFinishing());
        assertEquals(1, database.getProducts().size());

        answerDeletePopup(screen, R.id.button_ok);
        // OK deletes the product and finishes the screen.
        assertTrue(screen.isFinishing());
        assertEquals(Collections.emptyList(), database.getProducts());
    }
}
