/*
 * Binds a list of Purchase objects to rows inflated from item_purchase_list for the purchase
 * RecyclerView. The list is held by reference, and its size sets the row count. Each bind writes
 * the purchase's fields into the row and sets a click listener. The listener opens
 * PurchaseDetailsActivity with the purchase id, started for result with request code 2 through the
 * hosting PurchaseListActivity.
 */
package com.peltatro.mobileapp.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.structure.Constants;

import java.util.ArrayList;
import java.util.Date;

public class PurchaseListAdapter extends
        RecyclerView.Adapter<PurchaseListAdapter.viewholder> {

    Context context;
    ArrayList<Purchase> purchaseList;

    /**
     * The list must not be null, because getItemCount calls size() on it directly.
     */
    public PurchaseListAdapter(Context c, ArrayList<Purchase> list) {
        this.context = c;
        this.purchaseList = list;
    }

    /**
     * The holder caches the six TextViews, so findViewById runs once per inflated row and not on
     * every bind.
     */
    public class viewholder extends RecyclerView.ViewHolder {

        TextView status;
        TextView createdDate;
        TextView adminUpdates;
        TextView customerNotes;
        TextView customer;
        TextView id;

        public viewholder(View itemView) {
            super(itemView);

            status = (TextView) itemView.findViewById(R.id.status);
            createdDate = (TextView) itemView.findViewById(R.id.created_date);
            adminUpdates = (TextView) itemView.findViewById(R.id.adminUpdates);
            customerNotes = (TextView) itemView.findViewById(R.id.customerNotes);
            customer = (TextView) itemView.findViewById(R.id.customer);
            id = (TextView) itemView.findViewById(R.id.id);
        }
    }

    @Override
    public int getItemCount() {
        return purchaseList.size();
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the row's layout params are resolved against it.
        View v = LayoutInflater.from(context).inflate(
                R.layout.item_purchase_list, parent, false);

        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {
        // String concatenation turns a null value into the text "null". The same holds for the ":
        // " fields below.
        holder.status.setText( ""  + purchaseList.get(position).getStatus() );
        String createdDate =  purchaseList.get(position).getCreatedAt();
        // Cleared first, so null, empty or unparseable dates leave the date view blank and a
        // recycled row never shows the previous date. A parse failure is only printed.
        holder.createdDate.setText("");
        if(createdDate!=null && !createdDate.equalsIgnoreCase("")){
            try {
                // The server date is parsed with Constants.dateFormat and shown in
                // Constants.displayDateFormat.
                Date rawCreatedDate = Constants.dateFormat.parse(purchaseList.get(position).getCreatedAt());
                String displayDate = Constants.displayDateFormat.format(rawCreatedDate);
                holder.createdDate.setText(": " + displayDate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        holder.adminUpdates.setText(": " + purchaseList.get(position).getAdminNotes());
        holder.customerNotes.setText(": " + purchaseList.get(position).getCustomerNotes());
        holder.customer.setText(": " + purchaseList.get(position).getCustomerId());
        // For a purchase with id 42 this shows "Id : #42".
        holder.id.setText("Id : #" + purchaseList.get(position).getId());

        // Each bind sets a new listener, replacing the one from the row's previous bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("purchaseId", "" + purchaseList.get(position).getId());
                // The cast needs context to be a PurchaseListActivity. Request code 2 is the code
                // that activity's onActivityResult checks before it reloads the list.
                Intent i = new Intent(context, PurchaseDetailsActivity.class);
                i.putExtras(b);
                ((PurchaseListActivity) context).startActivityForResult(i,2);
            }
        });

    }

}
