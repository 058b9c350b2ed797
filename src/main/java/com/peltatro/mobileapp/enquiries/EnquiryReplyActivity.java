/*
 * Sets up a toolbar with an up arrow and a RecyclerView. All row content is left to
 * EnquiryReplyAdapter, which is built only with this activity as its context.
 */
package com.peltatro.mobileapp.enquiries;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.view.SystemBars;

/**
 * Shows the conversation of one enquiry through EnquiryReplyAdapter.
 */
public class EnquiryReplyActivity extends AppCompatActivity {

    ActionBar actionBar = null;
    RecyclerView enquiryList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_reply);

        SystemBars.darkStatusBar(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Enquiry");

        enquiryList = findViewById(R.id.enquiryList);
        // LinearLayoutManager lays rows out as a vertical list by default. Without a layout
        // manager, the RecyclerView would lay out no rows.
        enquiryList.setLayoutManager(new LinearLayoutManager(this));
        enquiryList.setAdapter(new EnquiryReplyAdapter(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item: the up arrow finishes the screen, and other items are
        // consumed without any action.
        return true;
    }
}
