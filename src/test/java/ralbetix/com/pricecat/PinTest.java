/*
 * Robolectric tests of the PIN flow: the first-run setup screen, verification on a later start,
 * and the settings screen's masking, use-PIN switch and PIN change on leaving. Wherever a PIN is
 * entered, it must have four digits.
 */
package ralbetix.com.pricecat;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralbetix.com.pricecat.activity.MainActivity;
import ralbetix.com.pricecat.activity.SetPinActivity;
import ralbetix.com.pricecat.activity.SettingsActivity;
import ralbetix.com.pricecat.activity.VerifyPinActivity;
import ralbetix.com.pricecat.util.MySharedPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends AppTest {

    private String storedPin() {
        return MySharedPreferences.readFromPreference(RuntimeEnvironment.getApplication(), SettingsActivity.PRE_PIN, "");
    }

    @Test
    public void firstRunSetsThePinAndReachesTheList() {
        // No preferences are set, so the new-user flag defaults to true and the launcher opens the
        // setup screen.
        SetPinActivity setPin = follow(startMain(new Intent()), SetPinActivity.class);
        click(setPin, R.id.checkbox_use_pin);
        type(setPin, R.id.edittext_pin, "123");
        click(setPin, R.id.button_ok);
        // Three digits are refused with a field error, and the screen stays open.
        assertEquals("enter 4 digit pin", error(setPin, R.id.edittext_pin));
        assertFalse(setPin.isFinishing());

        type(setPin, R.id.edittext_pin, "2468");
        click(setPin, R.id.button_ok);
        // Four digits are accepted: the screen stores them, finishes and starts a new launcher.
        assertTrue(setPin.isFinishing());
        assertEquals("2468", storedPin());
        MainActivity main = follow(setPin, MainActivity.class);
        assertFalse(main.isFinishing());
        // The PIN is in use from now on, but the start that set it is not asked for it.
        assertTrue(MySharedPreferences.readBooleanFromPreference(main, SettingsActivity.PRE_USE_PIN, false));
    }

    @Test
    public void laterStartOpensTheListOnlyWithTheStoredPin() {
        returningUser(true);
        // returningUser(true) turns the PIN on, so the launcher routes to verification.
        VerifyPinActivity verify = follow(startMain(new Intent()), VerifyPinActivity.class);
        type(verify, R.id.edittext_pin, "9999");
        click(verify, R.id.button_ok);
        // A wrong PIN is flagged on the field, and the screen stays open.
        assertEquals("pin not matched.", error(verify, R.id.edittext_pin));
        assertFalse(verify.isFinishing());

        type(verify, R.id.edittext_pin, "1234");
        click(verify, R.id.button_ok);
        // The stored 1234 leads to a launcher that stays open with the list.
        assertFalse(follow(verify, MainActivity.class).isFinishing());
    }

    @Test
    public void settingsChangeShowAndUseThePin() {
        returningUser(false);
        MainActivity main = startMain(new Intent());
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = follow(main, SettingsActivity.class);
        EditText pin = (EditText) settings.findViewById(R.id.edittext_pin);
        // The field is filled with the stored PIN when settings opens.
        assertEquals("1234", pin.getText().toString());

        // The PIN starts masked; each press of the show-hide button toggles between no
        // transformation and password masking.
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(settings, R.id.imagebutton_show_hide);
        assertNull(pin.getTransformationMethod());
        click(settings, R.id.imagebutton_show_hide);
        assertTrue(pin.getTransformationMethod() instanceof PasswordTransformationMethod);

        click(settings, R.id.checkbox_use_pin);
        // Ticking the box writes PRE_USE_PIN at once, before the screen is left.
        assertTrue(MySharedPreferences.readBooleanFromPreference(settings, SettingsActivity.PRE_USE_PIN, false));

        type(settings, R.id.edittext_pin, "432");
        // Back with three digits is refused: the error shows, the screen stays and the stored PIN
        // is kept.
        settings.onBackPressed();
        assertEquals("enter 4 digit pin", pin.getError());
        assertFalse(settings.isFinishing());
        assertEquals("1234", storedPin());

        type(settings, R.id.edittext_pin, "4321");
        settings.onBackPressed();
        // Back with four digits saves the new PIN and closes the screen.
        assertTrue(settings.isFinishing());
        assertEquals("4321", storedPin());
    }
}
