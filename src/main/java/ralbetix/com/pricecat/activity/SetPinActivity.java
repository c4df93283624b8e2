/*
 * Handles first-time PIN setup. OK accepts exactly four characters and saves them under PRE_PIN,
 * then marks the user as no longer new. It then opens MainActivity with a "verified" extra set to
 * true and finishes. The use-PIN checkbox writes PRE_USE_PIN on each toggle, apart from OK. Cancel
 * finishes without saving anything.
 */
package ralbetix.com.pricecat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.util.MySharedPreferences;

public class SetPinActivity extends AppCompatActivity {
    private EditText editText_pin;
    private CheckBox checkBox_use_pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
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
                // Only the length is checked here, so any four characters are accepted.
                if(editText_pin.getText().toString().length()==4){
                    MySharedPreferences.saveToPreference(SetPinActivity.this,SettingsActivity.PRE_PIN,editText_pin.getText().toString());
                    MySharedPreferences.saveBooleanToPreference(SetPinActivity.this,SettingsActivity.PRE_NEW_USER,false);
                    Intent intent = new Intent(SetPinActivity.this,MainActivity.class);
                    intent.putExtra("verified",true);
                    startActivity(intent);
                    // Finishing after startActivity removes this screen from the back stack, so
                    // Back from MainActivity does not return here.
                    finish();
                }
                else{
                    editText_pin.setError("enter 4 digit pin");
                }
            }
        });

        checkBox_use_pin = (CheckBox) findViewById(R.id.checkbox_use_pin);

        checkBox_use_pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved the moment the box changes, even if the user later cancels; the box is not
                // preset from the stored value in this screen.
                MySharedPreferences.saveBooleanToPreference(SetPinActivity.this,SettingsActivity.PRE_USE_PIN, isChecked);
            }
        });

    }

}
