/*
 * Adapts a list of Product objects to RecyclerView rows inflated from card_view. Each bound row
 * shows the product id and name joined by a hyphen, plus the price as text. Tapping a row's edit
 * icon starts EditActivity with that row's product id. The adapter reads the caller's list on
 * every bind and count, so what it draws always follows that list's current contents.
 */
package ralbetix.com.pricecat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralbetix.com.pricecat.R;
import ralbetix.com.pricecat.activity.EditActivity;
import ralbetix.com.pricecat.database.DatabaseProvider;
import ralbetix.com.pricecat.model.Product;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    private Context context;
    ArrayList<Product> recordList;
    DatabaseProvider databaseProvider;

    public CardAdapter(Context context, ArrayList<Product> recordList) {

        this.context = context;
        // The list reference is stored as given, not copied; getItemCount and onBindViewHolder
        // both read this same list.
        this.recordList = recordList;
        this.databaseProvider=new DatabaseProvider(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


            // attachToRoot is false because RecyclerView attaches the row to the parent itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view, parent, false);
            return new MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        Product product = recordList.get(listPosition);
        // For product id 12 named Milk the text reads "12-Milk".
        holder.textView_p_id_name.setText(product.getProduct_id() + "-" + product.getName());
        // Prefixing an empty string turns the price into a String, so setText receives text and
        // not a number.
        holder.textView_price.setText("" + recordList.get(listPosition).getPrice());

        // A new listener is attached on every bind, so a recycled holder opens the product now at
        // this position and not the one it showed before.
        holder.imageView_edit.setOnClickListener(new MyClickListner(context, recordList.get(listPosition).getProduct_id(), listPosition));


    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView_p_id_name, textView_price;
        private ImageView imageView_edit;





        public MyViewHolder(View itemView) {
            super(itemView);
             this.textView_p_id_name = (TextView) itemView.findViewById(R.id.textview_id_name);
            this.textView_price = (TextView) itemView.findViewById(R.id.textview_price);
            this.imageView_edit = (ImageView) itemView.findViewById(R.id.imageview_edit);


        }
    }

    class MyClickListner implements View.OnClickListener {

        Context context;
        int  p_id;
        int loc;

        public MyClickListner(Context context,int p_id,int loc) {
            this.context = context;
            this.p_id=p_id;
            this.loc=loc;
        }

        @Override
        public void onClick(View v) {

                // The product id is the only extra, stored under the key "p_id".
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("p_id",p_id);
                context.startActivity(intent);

        }
    }
}
