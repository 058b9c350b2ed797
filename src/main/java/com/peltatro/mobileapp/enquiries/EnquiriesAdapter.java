/*
 * Shows ten identical rows from item_enquires that bind no data, and each row's reply view opens
 * EnquiryReplyActivity from the adapter's context.
 */
package com.peltatro.mobileapp.enquiries;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peltatro.mobileapp.R;

public class EnquiriesAdapter extends RecyclerView.Adapter<EnquiriesAdapter.viewholder> {

    Context context;
    public EnquiriesAdapter(Context context)
    {
        this.context=context;
    }
    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_enquires,parent,false);
        return new viewholder(v);
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        // A new listener is set on each bind. position is not read, so every row does the same
        // thing.
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed to the constructor
                // must be an Activity for this start to work.
                Intent intent=new Intent(context,EnquiryReplyActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is fixed at ten and does not depend on any data.
        return 10;
    }

    public class viewholder extends RecyclerView.ViewHolder {

       LinearLayout reply;
        public viewholder(View itemView) {
            super(itemView);
            reply=(LinearLayout) itemView.findViewById(R.id.reply);
        }
    }
}
