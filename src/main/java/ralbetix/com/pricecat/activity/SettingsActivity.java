/*
 * Manages the PIN and database backup settings. On creation it loads the stored use-PIN flag and
 * PIN into the views. Toggling the checkbox saves the flag at once and sets MainActivity.VER_DONE.
 * Backup and restore each open a popup that asks for the stored four-character PIN. A match runs
 * export or import through DatabaseProvider in a posted Runnable and reports the result in a
 * toast. Leaving through toolbar Up or Back saves the PIN field only when it holds exactly four
 * characters; otherwise the screen stays open with an error.
 */
package ralbetix.com.pricecat.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.adapter.NoBackUpFoundException;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.util.MySharedPreferences;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preference keys, also used by SetPinActivity and VerifyPinActivity when reading and writing
     * the same values.
     */
    public static final String PRE_NEW_USER = "pre_new_user";
    public static final String PRE_PIN = "pre_pin";
    public static final String PRE_USE_PIN = "pre_use_pin";

    private EditText editText_pin;
    private CheckBox checkBox_use_pin;
    private ImageButton imageButton_show_pin;
    private Button button_backup, button_restore;
    /**
     * Tracks whether the PIN field masks its text; the show/hide button flips it together with the
     * transformation.
     */
    private boolean isPinHidden = true;
    private DatabaseProvider databaseProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        databaseProvider = new DatabaseProvider(this);

        button_backup = (Button) findViewById(R.id.button_backup);
        button_restore = (Button) findViewById(R.id.button_restore);
        button_backup.setOnClickListener(this);
        button_restore.setOnClickListener(this);

        editText_pin = (EditText) findViewById(R.id.edittext_pin);
        checkBox_use_pin = (CheckBox) findViewById(R.id.checkbox_use_pin);
        imageButton_show_pin = (ImageButton) findViewById(R.id.imagebutton_show_hide);
        imageButton_show_pin.setOnClickListener(this);

        // This listener is attached before setChecked below, so restoring a stored true onto an
        // unchecked box fires it. That rewrites the same value and sets VER_DONE.
        checkBox_use_pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MySharedPreferences.saveBooleanToPreference(SettingsActivity.this,PRE_USE_PIN, isChecked);
                MainActivity.VER_DONE=true;
            }
        });

        boolean use_pin = MySharedPreferences.readBooleanFromPreference(this,PRE_USE_PIN,false);
        checkBox_use_pin.setChecked(use_pin);

        isPinHidden = true;
        // Defaults to an empty string when no PIN has been stored yet.
        String pin = MySharedPreferences.readFromPreference(this,PRE_PIN,"");
        editText_pin.setText(pin);
    }

    public void takeBackup() {
        // A Handler created on the calling thread posts to that thread's Looper, so the export
        // still runs on the UI thread, just after the current click finishes.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection is opened before exporting; any exception, including one from
                    // opening, is logged and shown as a generic error toast.
                    databaseProvider.openConn();
                    boolean res = databaseProvider.exportDatabase();
                    if (res) {
                        Toast.makeText(SettingsActivity.this, "BackUp Done !", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SettingsActivity.this, "Oops Error !", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    Log.v("arlo", "exportDatabase error:" + ex.toString());
                    Toast.makeText(SettingsActivity.this, "Opps Error Occured!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    public void restoreBackup() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    databaseProvider.openConn();
                    boolean res = databaseProvider.importDatabase();
                    if (res) {
                        Toast.makeText(SettingsActivity.this, "Restore BackUp Done !", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SettingsActivity.this, "Oops Error !", Toast.LENGTH_LONG).show();
                    }
                } catch (NoBackUpFoundException ex) {
                    Log.v("arlo", "importDatabase error:" + ex.toString());
                    Toast.makeText(SettingsActivity.this, "No Backup found.", Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Log.v("arlo", ex.toString());
                    Toast.makeText(SettingsActivity.this, "Opps Error Occured!", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_show_hide:
                // The first tap removes masking and shows the PIN; the next tap restores
                // PasswordTransformationMethod, and so on alternately.
                if (isPinHidden == true) {
                    editText_pin.setTransformationMethod(null);
                    isPinHidden = false;
                } else {
                    editText_pin.setTransformationMethod(new PasswordTransformationMethod());
                    isPinHidden = true;
                }
                break;
            case R.id.button_backup:
                // choice 0 selects backup and 1 selects restore in the popup's OK handler.
                showAlert(button_backup, 0);
                break;
            case R.id.button_restore:
                showAlert(button_restore, 1);
                break;
        }
    }

    /**
     * Builds a PIN prompt from the pin_verify layout. choice 0 runs takeBackup, and any other
     * value runs restoreBackup.
     */
    public void showAlert(View anchorView, final int choice) {

        View popupView = getLayoutInflater().inflate(R.layout.pin_verify, null);
        final EditText editText = (EditText) popupView.findViewById(R.id.edittext_pin);
        Button button_ok = (Button) popupView.findViewById(R.id.button_ok);
        Button button_cancel = (Button) popupView.findViewById(R.id.button_Cancel);

        final PopupWindow popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length is checked before comparing, so "123" gets the four-digit toast
                // rather than a mismatch.
                if (editText.getText().toString().length() == 4) {
                    String pin = MySharedPreferences.readFromPreference(SettingsActivity.this,PRE_PIN,"");
                    String pin_enter = editText.getText().toString();
                    if (pin.equals(pin_enter)) {
                        if (choice == 0)
                            takeBackup();
                        else
                            restoreBackup();
                    } else {
                        Toast.makeText(SettingsActivity.this, "pin not matched.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SettingsActivity.this, "enter 4 digit pin", Toast.LENGTH_LONG).show();
                }
                // Dismissed after every OK press whatever the outcome, so after a wrong PIN the
                // user must open the prompt again.
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays true when Up is handled here, even if goBack keeps the screen open; other items go
        // to the superclass.
        boolean result = true;

        if (id == android.R.id.home) {
            goBack();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // "123" shows an error and keeps the screen; "1234" overwrites PRE_PIN and finishes, even
        // if it equals the stored PIN.
        if (editText_pin.getText().toString().length() == 4) {
            String pin_enter = editText_pin.getText().toString();
            MySharedPreferences.saveToPreference(this,PRE_PIN, pin_enter);
            finish();
        } else {
            editText_pin.setError("enter 4 digit pin");
        }

    }
}
