/*
 * Covers the support enquiry screens against the signed-in stub backend: posting a new enquiry,
 * and opening a conversation from an enquiry row's reply button. The backend records posted
 * messages per user. That lets the first test check that an invalid message sends nothing and that
 * a valid one arrives exactly as typed.
 */
package com.peltatro.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.peltatro.mobileapp.enquiries.EnquiriesAdapter;
import com.peltatro.mobileapp.enquiries.EnquiryReplyActivity;
import com.peltatro.mobileapp.enquiries.NewEnquiryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A new enquiry and the enquiry conversation. */
@RunWith(RobolectricTestRunner.class)
public class EnquiryTest extends WithBackend {
    @Before
    public void setUp() throws Exception {
        TestSupport.signIn(server);
    }

    @Test
    public void newEnquiryNeedsMessageThenPostsAndCloses() {
        NewEnquiryActivity screen = Robolectric.buildActivity(NewEnquiryActivity.class).setup().get();
        TextInputLayout query = screen.findViewById(R.id.enter_query);
        // Only spaces, which the screen treats as empty: it shows the error and posts nothing.
        query.getEditText().setText("   ");
        screen.findViewById(R.id.submit).performClick();
        assertEquals("Enter your message", query.getError());
        assertTrue(server.enquiries(TestSupport.USER).isEmpty());
        query.getEditText().setText("Where is order 1002?");
        screen.findViewById(R.id.submit).performClick();
        // The post is asynchronous and the screen closes itself after it, so waiting for finishing
        // also waits for the request.
        TestSupport.await(screen::isFinishing);
        assertEquals(List.of("Where is order 1002?"), server.enquiries(TestSupport.USER));
    }

    @Test
    public void replyButtonOpensConversation() {
        NewEnquiryActivity host = Robolectric.buildActivity(NewEnquiryActivity.class).setup().get();
        // The adapter is built with only a context and binds row 0 without a list being handed to
        // it. The throwaway RecyclerView serves only as the parent that createViewHolder inflates
        // into.
        EnquiriesAdapter enquiries = new EnquiriesAdapter(host);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecyclerView.ViewHolder row = enquiries.createViewHolder(list, 0);
        enquiries.bindViewHolder((EnquiriesAdapter.viewholder) row, 0);
        row.itemView.findViewById(R.id.reply).performClick();
        // The reply button starts the conversation screen. Its intent is replayed into a fresh
        // activity below.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(EnquiryReplyActivity.class.getName(), next.getComponent().getClassName());

        EnquiryReplyActivity reply = Robolectric.buildActivity(EnquiryReplyActivity.class, next).setup().get();
        RecyclerView conversation = reply.findViewById(R.id.enquiryList);
        assertEquals(2, conversation.getAdapter().getItemCount());
        // Row 0 holds the customer's message with the admin layout hidden, and row 1 shows the
        // admin layout.
        View customer = conversation.findViewHolderForAdapterPosition(0).itemView;
        View admin = conversation.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, customer.findViewById(R.id.customerLayout).getVisibility());
        assertEquals(View.GONE, customer.findViewById(R.id.admminlayout).getVisibility());
        assertTrue(((TextView) customer.findViewById(R.id.message)).getText().toString().startsWith("Hi this is my first test enquiry"));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.admminlayout).getVisibility());
        assertTrue(((TextView) admin.findViewById(R.id.adminmessage)).getText().toString().startsWith("Hi Alex How may i help u"));
    }
}
