package ralbetix.com.pricecat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.adapter.CardAdapter;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.util.MarshMallowPermission;
import ralbetix.com.pricecat.util.MySharedPreferences;

/**
 * Launcher screen: sends a new user to the PIN setup, asks for the PIN when it is in use and not
 * yet checked, and otherwise lists every product.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set once the PIN has been checked, so later visits in the same process do not ask again.
     */
    public static boolean VER_DONE;

    private RecyclerView recyclerView;
    private DatabaseProvider databaseProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Nothing in this class ever clears the flag, so once a start carries "verified" the PIN
        // is not asked again for the rest of the process.
        if (getIntent().getBooleanExtra("verified", false))
            VER_DONE = true;

        databaseProvider = new DatabaseProvider(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_products);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The backup writes to external storage.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
        // The request is made on every creation until the permission is granted, and the screen
        // goes on loading either way.
        if (!marshMallowPermission.checkPermissionForWRITE_EXTERNAL_STORAGE())
            marshMallowPermission.commonPermissionForApp();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The PIN screens open a new main screen when they are done, so this one closes.
        if (MySharedPreferences.readBooleanFromPreference(this, SettingsActivity.PRE_NEW_USER, true)) {
            startActivity(new Intent(this, SetPinActivity.class));
            finish();
        } else if (MySharedPreferences.readBooleanFromPreference(this, SettingsActivity.PRE_USE_PIN, false) && !VER_DONE) {
            startActivity(new Intent(this, VerifyPinActivity.class));
            finish();
        } else {
            // Reloaded on every return, so changes made on the other screens show.
            recyclerView.setAdapter(new CardAdapter(this, databaseProvider.getProducts()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_add) {
            startActivity(new Intent(this, ProductActivity.class));
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
