/*
 * Loads one product using the "p_id" intent extra, which falls back to 0 when absent, and fills
 * the id, name and price fields with it. It also appends the next free product id from
 * DatabaseProvider to a label as a hint. OK validates the three fields, parses the numbers and
 * builds an updated Product that keeps the loaded product's row id. It writes that product back
 * through updateProduct and closes the screen on success; a -1 result flags the id field instead.
 * The toolbar delete item opens a centred confirm popup that deletes the product by row id and
 * closes the screen.
 */
package ralbetix.com.pricecat.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.model.Product;

public class EditActivity extends AppCompatActivity {
    private EditText editText_p_name, editText_p_id, editText_price;
    private TextView textView_next_id;
    private Button button_ok, button_cancel;
    private DatabaseProvider databaseProvider;
    private Product product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        databaseProvider = new DatabaseProvider(this);
        product = databaseProvider.getProduct(getIntent().getIntExtra("p_id", 0));
        int next_id = databaseProvider.getAvailableProductId();

        textView_next_id = (TextView) findViewById(R.id.textview_next_id);
        // Appends to whatever text the layout gave the label, so a label "Next ID:" with next_id 7
        // reads "Next ID: 7".
        textView_next_id.setText(textView_next_id.getText() + " " + next_id);
        editText_p_id = (EditText) findViewById(R.id.edittext_id);
        editText_p_name = (EditText) findViewById(R.id.edittext_p_name);
        editText_price = (EditText) findViewById(R.id.edittext_price);

        // Concatenating with "" passes a String to setText; passing a bare int would select the
        // resource-id overload instead.
        editText_p_id.setText(product.getProduct_id() + "");
        editText_p_name.setText(product.getName());
        editText_price.setText(product.getPrice() + "");

        button_ok = (Button) findViewById(R.id.button_ok);
        button_cancel = (Button) findViewById(R.id.button_cancel);

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first empty field, so only that field shows the "Enter
                // value" error.
                boolean valid = isValid(editText_p_id) && isValid(editText_p_name) && isValid(editText_price);
                if (valid) {

                    long rowId;
                    // Keeps the row id of the loaded product so the update targets the same row,
                    // while the user-facing product id may change.
                    // An id beyond int range or a lone decimal point as price is no number; the
                    // field that fails to read is flagged.
                    EditText number = editText_p_id;
                    Product updatedProduct;
                    try {
                        int p_id = Integer.parseInt(editText_p_id.getText().toString());
                        number = editText_price;
                        updatedProduct = new Product(product.getId(), p_id,
                                editText_p_name.getText().toString(),
                                Float.parseFloat(editText_price.getText().toString()));
                    } catch (NumberFormatException e) {
                        number.setError("Enter a number");
                        return;
                    }
                    rowId = databaseProvider.updateProduct(updatedProduct);

                    // updateProduct returning -1 is shown as an id problem; any other value counts
                    // as saved and ends the activity.
                    if (rowId == -1)
                        editText_p_id.setError("Invalid ID");
                    else {
                        finish();
                    }
                }
            }
        });

        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void clearAll() {
        editText_price.setText("");
        editText_p_name.setText("");
        editText_p_id.setText("");
    }

    /**
     * Only the length is checked, so whitespace passes here; numeric fields are checked later when
     * they are parsed.
     */
    public boolean isValid(EditText editText) {
        int len = editText.getText().length();
        if (len > 0)
            return true;
        else {
            editText.setError("Enter value");
            return false;
        }
    }

    /**
     * Builds a confirm popup from the delete_alert layout. Cancel only dismisses it, while OK
     * dismisses it, deletes the loaded product by its row id and finishes the activity.
     */
    public void showAlert(View anchorView) {

        View popupView = getLayoutInflater().inflate(R.layout.delete_alert, null);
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
                popupWindow.dismiss();
                databaseProvider.deleteProduct(product.getId());
                finish();
            }
        });

        // Makes the popup focusable so it takes key input while it is shown.
        popupWindow.setFocusable(true);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Displaying the popup at the specified location, + offsets.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_delete) {
            // The OK button only serves as the anchor whose window hosts the popup.
            showAlert(button_ok);
        }

        return super.onOptionsItemSelected(item);
    }
}
