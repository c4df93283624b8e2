/*
 * Gates entry to MainActivity behind the stored PIN. OK requires exactly four characters and
 * compares them with the PRE_PIN preference, which reads as an empty string when unset. On a match
 * it opens MainActivity with a "verified" extra set to true and finishes. Otherwise it marks the
 * field with an error and stays. Cancel simply finishes.
 */
package ralbetix.com.pricecat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.util.MySharedPreferences;

public class VerifyPinActivity extends AppCompatActivity {
    private EditText editText_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_pin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        editText_pin = (EditText) findViewById(R.id.edittext_pin);


        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wrong-length input gets the length error before any comparison, so a mismatch
                // message appears only for four-character entries.
                if (editText_pin.getText().toString().length() == 4) {
                    String pin = MySharedPreferences.readFromPreference(VerifyPinActivity.this,SettingsActivity.PRE_PIN,"");
                    String pin_enter = editText_pin.getText().toString();
                    if (pin.equals(pin_enter)) {
                        startActivity(new Intent(VerifyPinActivity.this,MainActivity.class).putExtra("verified",true));
                        // Finishing removes the PIN screen, so Back from MainActivity does not
                        // lead back to it.
                        finish();
                    } else {
                        editText_pin.setError("pin not matched.");
                    }
                } else {
                    editText_pin.setError("enter 4 digit pin");
                }
            }
        });
        // Focuses the PIN field on open so the user can type without tapping it first.
        editText_pin.requestFocus();
    }

}
