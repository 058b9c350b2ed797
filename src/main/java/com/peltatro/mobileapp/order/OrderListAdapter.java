/*
 * Shows a list of orders in a RecyclerView, one item_order_list card per order. onBindViewHolder
 * fills the status chip, id, name, vendor, courier, date and tracking texts, using placeholders
 * for blank values. Tapping a card opens OrderDetailsActivity for that order's id, started for
 * result with request code 1 from the hosting HomeActivity. The adapter holds the caller's list,
 * not a copy.
 */
package com.peltatro.mobileapp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatro.mobileapp.HomeActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.structure.Constants;

import java.util.ArrayList;
import java.util.Date;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.viewholder>
{
    Context context;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    ArrayList<OrderList> orderLists=new ArrayList<>();

    public OrderListAdapter(Context context, ArrayList<OrderList> orderLists) {
        this.context=context;
        this.orderLists=orderLists;
    }

    @Override
    public OrderListAdapter.viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_order_list,parent,false);
        OrderListAdapter.viewholder viewholder= new OrderListAdapter.viewholder(view);
        return viewholder;
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.viewholder holder, int position) {

        // The listener is set again on every bind, replacing the one from the recycled row; the
        // cast requires context to be a HomeActivity, so the result returns there.
        holder.itemView.findViewById(R.id.orderCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle= new Bundle();
                bundle.putString("orderId", ""+orderLists.get(position).getId());
                Intent intent= new Intent(context,OrderDetailsActivity.class);
                intent.putExtras(bundle);
                HomeActivity activity=(HomeActivity)context;
                activity.startActivityForResult(intent,1);
            }
        });
        holder.status.setText(orderLists.get(position).getStatus());
        applyStatusStyle(holder.status, orderLists.get(position).getStatus());
        holder.orderId.setText("Order #"+orderLists.get(position).getId());
        holder.name.setText(orDash(orderLists.get(position).getName()));
        holder.vendor.setText(orDash(orderLists.get(position).getVendor()));
        holder.courier.setText(orDash(orderLists.get(position).getCourier_company()));
        // Cleared first so a recycled row never keeps the previous order's date; it stays blank
        // when created_at is null, empty or fails to parse, since the exception is only logged.
        holder.orderDate.setText("");
        if(orderLists.get(position).getCreated_at()!=null  && !orderLists.get(position).getCreated_at().equalsIgnoreCase(""))
        {
            try {
                // created_at is read with Constants.dateFormat and rewritten for display with
                // Constants.displayDateFormat.
                Date date=Constants.dateFormat.parse(orderLists.get(position).getCreated_at());
                if(date!=null)
                    holder.orderDate.setText(Constants.displayDateFormat.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A null, empty or whitespace-only number shows the pending text instead.
        String tracking = orderLists.get(position).getTracking_number();
        holder.trackingId.setText((tracking == null || tracking.trim().isEmpty())
                ? "Tracking number pending" : tracking);
    }

    /**
     * Returns the trimmed value, e.g. "  Acme " gives "Acme", or the placeholder character for
     * null or whitespace-only input.
     */
    private static String orDash(String v) {
        return (v == null || v.trim().isEmpty()) ? "\u2014" : v.trim();
    }

    /** Map a plain status string onto one of the chip palettes. */
    static void applyStatusStyle(TextView status, String raw) {
        // Matching is by substring on the lowercased text and the first matching branch wins, e.g.
        // "Delivery cancelled" contains "deliver" and gets the success style, not danger; null
        // becomes "" and falls through to the info style.
        String s = raw == null ? "" : raw.toLowerCase();
        int bg, fg;
        if (s.contains("deliver") || s.contains("complete")) {
            bg = R.drawable.bg_chip_success; fg = R.color.status_success;
        } else if (s.contains("pickup") || s.contains("ready")) {
            bg = R.drawable.bg_chip_pickup;  fg = R.color.status_pickup;
        } else if (s.contains("cancel") || s.contains("reject") || s.contains("hold")) {
            bg = R.drawable.bg_chip_danger;  fg = R.color.status_danger;
        } else if (s.contains("process") || s.contains("pending") || s.contains("received")) {
            bg = R.drawable.bg_chip_warning; fg = R.color.status_warning;
        } else {
            bg = R.drawable.bg_chip_info;    fg = R.color.status_info;
        }
        status.setBackgroundResource(bg);
        status.setTextColor(status.getResources().getColor(fg));
    }

    @Override
    public int getItemCount() {
        return orderLists.size();
    }

    /**
     * Looks up the row's text views once per holder so binds reuse them; the card view is still
     * found on each bind.
     */
    public class viewholder extends RecyclerView.ViewHolder
    {
        TextView status;
        TextView orderId;
        TextView name;
        TextView vendor;
        TextView courier;
        TextView orderDate;
        TextView trackingId;

        public viewholder(View itemView) {
            super(itemView);

            status=(TextView) itemView.findViewById(R.id.status);
            orderId=(TextView) itemView.findViewById(R.id.orderId);
            name=(TextView) itemView.findViewById(R.id.name);
            vendor=(TextView) itemView.findViewById(R.id.vendorName);
            courier=(TextView) itemView.findViewById(R.id.courier);
            orderDate=(TextView) itemView.findViewById(R.id.orderDate);
            trackingId=itemView.findViewById(R.id.trackingId);
        }
    }
}
