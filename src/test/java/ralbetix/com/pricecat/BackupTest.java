/*
 * Robolectric tests of the settings screen's backup and restore buttons, each of which asks for
 * the PIN in a popup and reports the outcome in a toast; they check the toast and also what is
 * left behind, the backup file or the product table.
 */
package ralbetix.com.pricecat;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import ralbetix.com.pricecat.activity.MainActivity;
import ralbetix.com.pricecat.activity.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest extends AppTest {

    /**
     * Where the backup is expected, under external storage; the tests check its size or its
     * absence.
     */
    private final File backup = new File(Environment.getExternalStorageDirectory(), "PriceCat/db_price_cat");

    private SettingsActivity openSettings(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        return follow(main, SettingsActivity.class);
    }

    /** Presses a settings button and answers its PIN popup; returns the toast it shows. */
    private String withPin(SettingsActivity settings, int button, String pin) {
        click(settings, button);
        // Reads back the popup that the click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edittext_pin)).setText(pin);
        popup.getContentView().findViewById(R.id.button_ok).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void restoreBringsBackTheBackedUpProducts() {
        returningUser(false);
        addProduct(1, "Tea", 2.5f);
        addProduct(2, "Milk", 1f);
        // Kept so the same launcher can later be paused and resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        SettingsActivity settings = openSettings(controller.get());
        assertEquals("BackUp Done !", withPin(settings, R.id.button_backup, "1234"));
        assertTrue(backup.length() > 0);

        // getProduct looks up the user-visible id 1, while deleteProduct is given that entry's row
        // id.
        database.deleteProduct(database.getProduct(1).getId());
        // Salt exists only after the backup, so its absence below shows that the restore replaced
        // the table.
        addProduct(3, "Salt", 0.5f);
        assertEquals("Restore BackUp Done !", withPin(settings, R.id.button_restore, "1234"));
        // onResume rebuilds the adapter from the database, so the list shows the restored rows; 1f
        // prints as 1.0.
        controller.pause().resume();
        idle();
        assertEquals(Arrays.asList("1-Tea 2.5", "2-Milk 1.0"), rows(controller.get()));
    }

    @Test
    public void restoreWithoutBackupOrWithWrongPinChangesNothing() {
        returningUser(false);
        addProduct(1, "Tea", 2.5f);
        SettingsActivity settings = openSettings(startMain(new Intent()));
        // No backup file exists yet, so restore fails with the error toast even with the right
        // PIN.
        assertEquals("Oops Error !", withPin(settings, R.id.button_restore, "1234"));
        // 4321 against the stored 1234 stops the backup before any file is written.
        assertEquals("pin not matched.", withPin(settings, R.id.button_backup, "4321"));
        assertFalse(backup.exists());
        assertEquals(1, database.getProducts().size());
    }
}
