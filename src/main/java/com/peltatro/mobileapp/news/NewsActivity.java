/*
 * Shows one news article fetched by the id in the intent extra. A GET to the news endpoint returns
 * JSON whose result object supplies the title, the publication time and the HTML body. The body is
 * wrapped in a styled page and rendered in a WebView with JavaScript off, and taps on its links
 * leave for an external app. A spinner shows while the request runs, and any network or parsing
 * failure reveals the error text instead.
 */
package com.peltatro.mobileapp.news;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.peltatro.mobileapp.FrontScreenActivity;
import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.network.AppController;
import com.peltatro.mobileapp.structure.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    public static final String EXTRA_NEWS_ID = "newsId";

    private TextView titleText;
    private TextView dateText;
    private WebView bodyView;
    private View loading;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }

        titleText = findViewById(R.id.newsTitle);
        dateText = findViewById(R.id.newsDate);
        bodyView = findViewById(R.id.newsBody);
        loading = findViewById(R.id.loadingProgress);
        errorText = findViewById(R.id.errorText);

        // The activity background shows behind the page.
        bodyView.setBackgroundColor(Color.TRANSPARENT);
        // Scripts in the article never run, so only its markup and CSS take effect.
        bodyView.getSettings().setJavaScriptEnabled(false);
        // Every link the user taps opens in an external viewer instead of navigating inside this
        // WebView. A link that no installed app handles does nothing.
        bodyView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException ignored) {
                }
                // Returning true tells the WebView the URL was handled, so it never loads the page
                // itself.
                return true;
            }
        });

        String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        // A missing extra becomes an empty id, so the request goes to the bare news path instead
        // of failing here.
        if (newsId == null) {
            newsId = "";
        }
        load(newsId);
    }

    private void load(String newsId) {
        loading.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET,
                Constants.baseUrl + "news/" + newsId,
                response -> {
                    loading.setVisibility(View.GONE);
                    try {
                        // A missing result object or malformed JSON throws here and ends in the
                        // error text. Missing title or body fields become empty strings through
                        // optString.
                        JSONObject result = new JSONObject(response).getJSONObject("result");
                        titleText.setText(result.optString("title"));
                        dateText.setText(formatDate(result.optString("published_at")));
                        String html = wrapHtml(result.optString("body"));
                        // The fixed base URL lets relative links and image paths in the body
                        // resolve against it.
                        bodyView.loadDataWithBaseURL("https://www.portal.example/",
                                html, "text/html", "utf-8", null);
                    } catch (Exception e) {
                        showError();
                    }
                },
                error -> {
                    loading.setVisibility(View.GONE);
                    showError();
                });
        // Queued under the tag news, which is the name NetworkUiHelper.cancelRequests would take
        // to cancel it.
        AppController.getInstance().addToRequestQueue(request, "news");
    }

    private void showError() {
        errorText.setVisibility(View.VISIBLE);
    }

    /**
     * The body is inserted as markup, without escaping, inside a page whose viewport meta fits the
     * device width and whose CSS scales images down to the screen.
     */
    private static String wrapHtml(String body) {
        return "<!doctype html><html><head>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'>"
                + "<style>"
                + "body{font-family:sans-serif;font-size:16px;line-height:1.6;color:#0F1B2D;"
                + "margin:0;padding:0;}"
                + "p{margin:0 0 14px;}a{color:#1E4E9C;}"
                + "img{max-width:100%;height:auto;border-radius:12px;}"
                + "h1,h2,h3{line-height:1.3;color:#0F1B2D;}"
                + "</style></head><body>" + body + "</body></html>";
    }

    private static String formatDate(String raw) {
        // Expects text in the pattern yyyy-MM-dd HH:mm:ss and returns the date with an abbreviated
        // month and the year. An empty or unparseable value yields an empty string.
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = input.parse(raw);
            return DateUtils.formatDateTime(null, date.getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through the same back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When no other activity is below this one in the task, the front screen is started first
        // so that going back does not leave the app.
        if (isTaskRoot()) {
            startActivity(new Intent(this, FrontScreenActivity.class));
        }
        super.onBackPressed();
    }
}
