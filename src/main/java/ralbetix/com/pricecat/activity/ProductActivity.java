/*
 * Lets the user enter new products one after another. It shows the next free product id and
 * validates the three fields. It then stores a Product with row id 0 through addProduct. On
 * success it refreshes the hint and clears the form for the next entry; on -1 it flags the id
 * field. A banner ad and a single interstitial are also managed. Both are requested only when
 * NetworkUtils reports a connection, and the banner stays hidden until it has loaded. The banner
 * is paused, resumed and destroyed along with the activity lifecycle.
 */
package ralbetix.com.pricecat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.model.Product;
import ralbetix.com.pricecat.util.NetworkUtils;

public class ProductActivity extends AppCompatActivity {
    private EditText editText_p_name, editText_p_id, editText_price;
    private TextView textView_next_id;
    private Button button_ok, button_cancel;
    private DatabaseProvider databaseProvider;
    /**
     * Result of the last addProduct call; -1 means the insert failed.
     */
    private long rowId;

    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Starts false and turns true once the interstitial has been shown, which limits it to one
     * showing per activity instance.
     */
    private boolean AD_DONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        databaseProvider = new DatabaseProvider(this);
        int next_id = databaseProvider.getAvailableProductId();

        textView_next_id = (TextView) findViewById(R.id.textview_next_id);
        textView_next_id.setText(textView_next_id.getText()+" "+next_id);
        editText_p_id = (EditText) findViewById(R.id.edittext_id);
        editText_p_name = (EditText) findViewById(R.id.edittext_p_name);
        editText_price = (EditText) findViewById(R.id.edittext_price);
        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Short-circuits at the first empty field, so only that field gets an error.
                boolean valid = isValid(editText_p_id) && isValid(editText_p_name) && isValid(editText_price);
                if (valid) {
                    // Row id 0 is passed for a new product; the entered product id is stored
                    // separately.
                    // An id beyond int range or a lone decimal point as price is no number; the
                    // field that fails to read is flagged.
                    EditText number = editText_p_id;
                    Product product;
                    try {
                        int p_id = Integer.parseInt(editText_p_id.getText().toString());
                        number = editText_price;
                        product = new Product(0, p_id,
                                editText_p_name.getText().toString(),
                                Float.parseFloat(editText_price.getText().toString()));
                    } catch (NumberFormatException e) {
                        number.setError("Enter a number");
                        return;
                    }
                    rowId = databaseProvider.addProduct(product);

                    if (rowId != -1) {
                        // Recomputes the free id after the insert and replaces the label text with
                        // the tip string plus that id, dropping the layout's original label text.
                        textView_next_id.setText(getResources().getString(R.string.tip)+ databaseProvider.getAvailableProductId());
                        clearAll();
                    }
                    else
                        editText_p_id.setError(getResources().getString(R.string.error_id));

                    // Returns focus to the id field after both success and failure, ready for the
                    // next entry or a correction.
                    editText_p_id.requestFocus();

                    // Tried after each valid save attempt, whether it succeeded or not, until one
                    // showing happens; if nothing has loaded yet, the call does nothing.
                    if(!AD_DONE)
                        showIntertitialAds();
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only empties the form and keeps the screen open.
                clearAll();

            }
        });

        // Prepare an interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.pricecat_interstitial));
        // The interstitial is requested only here; if there is no connection at creation, loadAd
        // is never called and isLoaded stays false.
        requestNewInterstitial();

        mAdView = (AdView) findViewById(R.id.adView);
        setupBannerAds();
    }

    /**
     * Hides the banner first and reveals it only from onAdLoaded, so offline or failed loads leave
     * no empty ad space.
     */
    public void setupBannerAds() {
        mAdView.setVisibility(View.GONE);
        if (NetworkUtils.checkConnection(ProductActivity.this)) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void requestNewInterstitial() {
        if (NetworkUtils.checkConnection(this)){
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            mInterstitialAd.loadAd(adRequest);
        }
    }

    public void showIntertitialAds(){
        // Shows only an ad that has finished loading; otherwise AD_DONE stays false so a later
        // save can try again.
        if (mInterstitialAd.isLoaded()){
            mInterstitialAd.show();
            AD_DONE=true;
        }
    }

    public void clearAll(){
        editText_price.setText("");
        editText_p_name.setText("");
        editText_p_id.setText("");
    }

    public boolean isValid(EditText editText) {
        int len = editText.getText().length();
        if (len > 0)
            return true;
        else {
            editText.setError("Enter value");
            return false;
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity pauses, and destroys it the same way in onDestroy;
        // onResume resumes it after super.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
