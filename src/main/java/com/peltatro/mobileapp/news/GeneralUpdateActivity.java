package com.peltatro.mobileapp.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltatro.mobileapp.FrontScreenActivity;
import com.peltatro.mobileapp.R;

/**
 * Shows the "title" and "body" extras of a general push message.
 */
public class GeneralUpdateActivity extends AppCompatActivity {

    private TextView titleText;
    private TextView bodyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_update);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        titleText = findViewById(R.id.updateTitle);
        bodyText = findViewById(R.id.updateBody);

        // Missing extras show as empty text.
        String title = getIntent().getStringExtra("title");
        String body = getIntent().getStringExtra("body");
        titleText.setText(title == null ? "" : title);
        bodyText.setText(body == null ? "" : body);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification this is often the only activity in its task; going back
        // then opens the front screen, so the app doesn't simply close.
        if (isTaskRoot()) {
            startActivity(new Intent(this, FrontScreenActivity.class));
        }
        super.onBackPressed();
    }
}
