/*
 * Shows a two-row conversation from item_customer_reply. Even positions show the customer bubble
 * and odd positions show the admin bubble, each with fixed HTML text. A date header appears at
 * every fifth position. The date and timestamp views are found in the holder but are not set when
 * a row is bound.
 */
package com.peltatro.mobileapp.enquiries;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatro.mobileapp.R;

public class EnquiryReplyAdapter extends RecyclerView.Adapter<EnquiryReplyAdapter.viewholder> {


    private Context context;
    public EnquiryReplyAdapter(Context context)
    {
        this.context=context;
    }
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_customer_reply,parent,false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {

        // With only two rows, position 0 is the only one that shows the date header.
        if(position%5==0)
        {
            holder.dateLayout.setVisibility(View.VISIBLE);

        }
        else {
            holder.dateLayout.setVisibility(View.GONE);
        }
        // Each branch sets the visibility of both bubbles, because a recycled holder keeps
        // whichever state it last showed. Position 0 is the customer and position 1 is the admin.
        if(position%2==0)
        {
            holder.customerLayout.setVisibility(View.VISIBLE);
            // Each &#160; entity becomes a non-breaking space, so the trailing run is kept rather
            // than collapsed as ordinary HTML whitespace would be.
            holder.customerMessage.setText(Html.fromHtml("Hi this is my first test enquiry  &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
            holder.adminLayout.setVisibility(View.GONE);
        }
        else {
            holder.adminLayout.setVisibility(View.VISIBLE);
            holder.customerLayout.setVisibility(View.GONE);
            // The admin text uses the same run of &#160; entities as the customer text.
            holder.adminMessage.setText(Html.fromHtml("Hi Alex How may i help u  ?  &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at two, so positions 0 and 1 are the only ones bound.
        return 2;
    }

    public class viewholder extends RecyclerView.ViewHolder {

       RelativeLayout dateLayout;
        RelativeLayout customerLayout;
        RelativeLayout adminLayout;
        TextView date;
        TextView customerMessage;
        TextView customerTime;
        TextView adminMessage;
        TextView adminTimeStamp;
        /**
         * Each child view is looked up once per holder, so onBindViewHolder only sets visibility
         * and text.
         */
        public viewholder(View itemView) {
            super(itemView);
            dateLayout=(RelativeLayout) itemView.findViewById(R.id.dateLayout);
            customerLayout=(RelativeLayout)itemView.findViewById(R.id.customerLayout);
            adminLayout=(RelativeLayout) itemView.findViewById(R.id.admminlayout);
            date=(TextView)itemView.findViewById(R.id.date);
            customerMessage=(TextView) itemView.findViewById(R.id.message);
            customerTime=(TextView)itemView.findViewById(R.id.timestamp);
            adminMessage=(TextView)itemView.findViewById(R.id.adminmessage);
            adminTimeStamp=(TextView)itemView.findViewById(R.id.amintimestamp);
        }
    }
}
