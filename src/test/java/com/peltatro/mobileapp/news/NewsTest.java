/*
 * Opens NewsActivity with a newsId extra and GeneralUpdateActivity with title and body extras,
 * then checks what each one shows. News content loads from the backend asynchronously, so the
 * tests poll until the title fills in or the error view appears. The news body is read from the
 * last HTML given to the WebView.
 */
package com.peltatro.mobileapp.news;

import static com.peltatro.mobileapp.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.peltatro.mobileapp.R;
import com.peltatro.mobileapp.TestSupport;
import com.peltatro.mobileapp.WithBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The news screen and the general update screen a push opens. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends WithBackend {
    /**
     * The news id travels as a string extra named newsId.
     */
    private NewsActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("newsId", id);
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    @Test
    public void newsShowsTitleDateAndBody() {
        NewsActivity news = open("1");
        TestSupport.await(() -> !text(news, R.id.newsTitle).isEmpty());
        assertEquals("Holiday opening hours", text(news, R.id.newsTitle));
        // Only the year is checked, leaving the date's exact format open.
        assertTrue(text(news, R.id.newsDate), text(news, R.id.newsDate).contains("2024"));
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) news.findViewById(R.id.newsBody))
                .getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("<p>Our Mandeville branch closes at 2 pm on public holidays.</p>"));
        // A tapped link that no installed app handles leaves the screen as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView body = news.findViewById(R.id.newsBody);
        // The client returns true, so the WebView does not load the link itself, and the screen
        // must not show its error text.
        assertTrue(shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "tel:5550100"));
        assertFalse(news.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unknownNewsShowsTheError() {
        // An id the backend does not know shows the error view and leaves the title empty.
        NewsActivity news = open("999");
        TestSupport.await(() -> news.findViewById(R.id.errorText).getVisibility() == View.VISIBLE);
        assertEquals("", text(news, R.id.newsTitle));
    }

    @Test
    public void generalUpdateShowsTitleAndBody() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GeneralUpdateActivity.class)
                .putExtra("title", "Closed Monday").putExtra("body", "All branches close for the holiday.");
        GeneralUpdateActivity update = Robolectric.buildActivity(GeneralUpdateActivity.class, intent).setup().get();
        assertEquals("Closed Monday", text(update, R.id.updateTitle));
        assertEquals("All branches close for the holiday.", text(update, R.id.updateBody));
    }
}
