/*
 * Robolectric tests of the launcher: routing to PIN verification until the PIN is verified, the
 * order of the product list and its edit link, the storage permission request, and the font of the
 * app's styled button.
 */
package ralbetix.com.pricecat;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import ralbetix.com.pricecat.activity.EditActivity;
import ralbetix.com.pricecat.activity.MainActivity;
import ralbetix.com.pricecat.activity.VerifyPinActivity;
import ralbetix.com.pricecat.widget.ButtonA400;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

    @Test
    public void pinInUseIsAskedOnlyUntilVerified() {
        returningUser(true);
        MainActivity main = startMain(new Intent());
        // With the PIN in use and nothing verified, onResume starts the verify screen and finishes
        // this one.
        assertTrue(main.isFinishing());
        follow(main, VerifyPinActivity.class);

        // The verified extra sets the static VER_DONE in onCreate, so onResume shows the list
        // instead.
        main = startMain(new Intent().putExtra("verified", true));
        assertFalse(main.isFinishing());
        assertNotNull(((RecyclerView) main.findViewById(R.id.recyclerview_products)).getAdapter());
        // Once verified, a later start does not ask again.
        assertFalse(startMain(new Intent()).isFinishing());
    }

    @Test
    public void listShowsProductsByIdAndOpensTheEditScreen() {
        returningUser(false);
        addProduct(7, "Tea", 2.5f);
        addProduct(3, "Milk", 1.25f);
        MainActivity main = startMain(new Intent());
        // Rows are sorted by product id, 3 before 7, though 7 was added first.
        assertEquals(Arrays.asList("3-Milk 1.25", "7-Tea 2.5"), rows(main));

        // Index 1 is Tea, and the edit screen gets its user-visible id 7 as the p_id extra.
        EditActivity edit = editRow(main, 1);
        assertEquals(7, edit.getIntent().getIntExtra("p_id", 0));
        assertEquals("Tea", ((TextView) edit.findViewById(R.id.edittext_p_name)).getText().toString());
    }

    @Test
    public void asksForTheStoragePermission() {
        returningUser(false);
        // The permission is not granted in the test, so onCreate asks for it through the helper.
        ShadowActivity.PermissionsRequest request = shadowOf(startMain(new Intent())).getLastRequestedPermission();
        // The request must use code 1001 and include write access to external storage.
        assertEquals(1001, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void styledButtonUsesTheAppFont() {
        returningUser(false);
        // Layouts inflate it through the two-argument constructor.
        MainActivity main = startMain(new Intent());
        Button button = (Button) LayoutInflater.from(main).inflate(R.layout.ok_cancel, null).findViewById(R.id.button_ok);
        Typeface font = new ButtonA400(main, null, android.R.attr.buttonStyle).getTypeface();
        assertNotNull(font);
        assertNotSame(Typeface.DEFAULT, font);
        // Passes only if the inflated button and the one built directly share a single Typeface
        // object that is not the default.
        assertSame(font, button.getTypeface());
    }
}
