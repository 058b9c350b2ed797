/*
 * Inflates the intro layout, darkens the status bar and listens for taps on intro_skip; onClick
 * does all the remaining work.
 */
package com.peltatro.mobileapp.intro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.login.LoginActivity;
import com.peltatro.mobileapp.structure.Constants;
import com.peltatro.mobileapp.view.SystemBars;

/**
 * First-run intro. The button marks the intro as done (introdone=1, an int, which
 * FrontScreenActivity reads) and moves on to the login screen.
 */
public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    TextView introSkip = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        SystemBars.darkStatusBar(this);

        introSkip = findViewById(R.id.intro_skip);
        introSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.intro_skip) {
            SharedPreferences.Editor editor = getSharedPreferences(Constants.sharedPreferenceName, Context.MODE_PRIVATE).edit();
            editor.putInt("introdone", 1);
            // commit writes the flag before returning, so it is saved before the switch to the
            // login screen happens.
            editor.commit();

            startActivity(new Intent(IntroActivity.this, LoginActivity.class));
            // finish removes the intro from the back stack, so back from the login screen does not
            // return here.
            finish();
        }
    }
}
