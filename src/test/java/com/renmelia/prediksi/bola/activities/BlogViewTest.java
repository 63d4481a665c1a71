/*
 * Serves WordPress-shaped posts from TestSupport's server, opens the feed through MainActivity's
 * drawer, and checks its rows, its error and refresh handling, and the extras its read button
 * sends. BlogView is started directly with an intent built like the feed's, to check its title,
 * rendered body, trending list and web link. A table in a post's body is followed through its span
 * into WebViewActivity. setUp resets TestSupport, so every test starts with no answers and default
 * ApiConfig.
 */
package com.renmelia.prediksi.bola.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.renmelia.prediksi.bola.R;
import com.renmelia.prediksi.bola.TestSupport;
import com.renmelia.prediksi.bola.data.ApiConfig;
import com.renmelia.prediksi.bola.models.NewsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sufficientlysecure.htmltextview.ClickableTableSpan;

/** The news: NewsFragment (J14), BlogView (J15) and a post's tables in WebViewActivity (J16). */
@RunWith(RobolectricTestRunner.class)
public class BlogViewTest {

    /**
     * Intent extras are keyed by string resources, so the application context is needed to resolve
     * those keys.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** A WordPress post. */
    private static String post(String name) {
        // Written with single quotes, which are swapped to double quotes at the end, so a name
        // must not contain an apostrophe. post("First") gives title First, body <p>About
        // First</p>, a link ending in /First, and an image served at /img/First.
        return ("{'date':'2020-05-01T10:00:00','link':'http://localhost/" + name + "','title':{'rendered':'" + name + "'},'content':"
                + "{'rendered':'<p>About " + name + "</p>'},'jetpack_featured_media_url':'" + TestSupport.url("/img/" + name) + "'}").replace('\'', '"');
    }

    /** MainActivity with the news feed opened from the drawer menu. */
    private MainActivity openNews() {
        // Hands MainActivity an empty JSON array as its required leagues.
        ApiConfig.setRequiredLeagues("[]");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets start-up work settle before the menu action; the second idle lets the feed's
        // fragment transaction run.
        TestSupport.idle(100);
        ((NavigationView) main.findViewById(R.id.vNavigation)).getMenu().performIdentifierAction(R.id.menu_feed, 0);
        TestSupport.idle(100);
        return main;
    }

    /** BlogView on post "open" of "count" posts with this body, as the news feed opens it. */
    private BlogView open(int open, int count, String body) {
        // Builds count items whose date day is i+1 as a single digit, so up to nine posts; index 1
        // becomes Post 1 with image /img/1. Their description is empty; the open post's body comes
        // from the separate extra.
        ArrayList<NewsItem> posts = new ArrayList<>();
        for (int i = 0; i < count; i++)
            posts.add(new NewsItem("Post " + i, "May 0" + (i + 1) + ", 2020", "", TestSupport.url("/img/" + i), "http://localhost/" + i));
        NewsItem post = posts.get(open);
        // Uses the same keys the feed's read button sends (the first test checks them): "i" is the
        // open post's index, and the whole list goes under the trending key as a serializable
        // ArrayList.
        Intent intent = new Intent(app, BlogView.class).putExtra(app.getString(R.string.date), post.getDate())
                .putExtra(app.getString(R.string.title), post.getTitle()).putExtra(app.getString(R.string.image), post.getImage())
                .putExtra(app.getString(R.string.read_more), post.getReadMore()).putExtra("i", open)
                .putExtra(app.getString(R.string.trending), posts).putExtra(app.getString(R.string.description), body);
        return Robolectric.buildActivity(BlogView.class, intent).setup().get();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void newsFeedShowsPostsAndReadMoreOpensBlogView() {
        // Two posts, so the feed should show two rows.
        TestSupport.answer("/posts", "[" + post("First") + "," + post("Second") + "]");
        MainActivity main = openNews();
        RecyclerView feed = main.findViewById(R.id.feedRecycler);
        // Waits for both the data and at least one laid-out row, since texts reads a child view.
        TestSupport.idleUntil(() -> feed.getAdapter().getItemCount() == 2 && feed.getChildCount() > 0);
        List<String> texts = TestSupport.texts(feed.getChildAt(0));
        // The third text is trimmed because the rendered HTML body can carry surrounding
        // whitespace. The two spaces after Date: are the row's own format.
        assertEquals(Arrays.asList("First", "Date:  May 01, 2020", "About First"), Arrays.asList(texts.get(0), texts.get(1), texts.get(2).trim()));

        feed.getChildAt(0).findViewById(R.id.readBtn).performClick();
        // Robolectric records the started intent instead of launching it, so its extras can be
        // read here.
        Intent blog = shadowOf(main).getNextStartedActivity();
        assertEquals(BlogView.class.getName(), blog.getComponent().getClassName());
        for (String[] extra : new String[][]{{"First", app.getString(R.string.title)}, {"May 01, 2020", app.getString(R.string.date)},
                {"<p>About First</p>", app.getString(R.string.description)}, {TestSupport.url("/img/First"), app.getString(R.string.image)},
                {"http://localhost/First", app.getString(R.string.read_more)}})
            assertEquals(extra[0], blog.getStringExtra(extra[1]));
        // Defaults to -1, so a missing index extra fails rather than passing as 0.
        assertEquals(0, blog.getIntExtra("i", -1));
        assertEquals(2, ((List<?>) blog.getSerializableExtra(app.getString(R.string.trending))).size());
    }

    @Test
    public void newsFeedShowsTheErrorThenSkipsBrokenPostsOnRefresh() {
        // No answer is registered, so the server replies 404 and the feed shows its retry text.
        MainActivity main = openNews();
        RecyclerView feed = main.findViewById(R.id.feedRecycler);
        TextView error = main.findViewById(R.id.errorLog);
        TestSupport.idleUntil(() -> error.getText().length() > 0);
        assertEquals(app.getString(R.string.pullToRetry), error.getText().toString());

        // A post without its link is left out; the others still show.
        TestSupport.answer("/posts", "[" + post("Broken").replace("link", "url") + "," + post("Good") + "]");
        // Calls the layout's listener directly, as a completed pull gesture would.
        TestSupport.refresh(main.findViewById(R.id.pullToRefresh));
        TestSupport.idleUntil(() -> feed.getChildCount() == 1);
        // Extra idling after the first row appears, to catch a late second row that must not come.
        TestSupport.idle(200);
        assertEquals(1, feed.getAdapter().getItemCount());
        assertEquals("Good", TestSupport.texts(feed).get(0));
        // A successful refresh hides the earlier error text.
        assertEquals(View.GONE, error.getVisibility());

        // An empty feed stops the refresh too.
        TestSupport.answer("/posts", "[]");
        SwipeRefreshLayout swipe = main.findViewById(R.id.pullToRefresh);
        TestSupport.refresh(swipe);
        // idleUntil does not fail on its own, hence the assertion that follows.
        TestSupport.idleUntil(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void showsThePostAndTheOthersAsTrending() {
        // Opens index 1 of three posts, so the screen shows Post 1 and its day-2 date.
        BlogView blog = open(1, 3, "<p>Hello <b>world</b></p>");
        assertEquals("Post 1 · Posted: May 02, 2020", ((CollapsingToolbarLayout) blog.findViewById(R.id.collapsingToolbar)).getTitle());
        // The body is rendered from HTML, so the bold tag leaves only plain text.
        assertEquals("Hello world", ((TextView) blog.findViewById(R.id.descriptionTxtV)).getText().toString().trim());
        // Waits for the header image request for the open post; with no answer it gets a 404, and
        // only the request itself is checked.
        TestSupport.idleUntil(() -> TestSupport.requests.stream().anyMatch(r -> r.startsWith("/img/1 ")));

        // The trending list leaves out the open post.
        RecyclerView trending = blog.findViewById(R.id.feedRecycler);
        // Three posts minus the open one leaves two trending rows.
        TestSupport.idleUntil(() -> trending.getChildCount() == 2);
        List<String> texts = TestSupport.texts(trending);
        assertTrue(texts.contains("Post 0") && texts.contains("Post 2") && !texts.contains("Post 1"));
        // Position 1 binds Post 2, showing the adapter skips the open index: position 0 is Post 0,
        // position 1 is Post 2.
        assertEquals("Post 2", TestSupport.bound(trending, 1).get(0));

        blog.findViewById(R.id.visitWeb).performClick();
        Intent web = shadowOf(blog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost/1", web.getDataString());

        // Child 1 is Post 2's row. Its button starts a new BlogView and finishes this one.
        trending.getChildAt(1).findViewById(R.id.readBtn).performClick();
        Intent next = shadowOf(blog).getNextStartedActivity();
        assertEquals(BlogView.class.getName(), next.getComponent().getClassName());
        assertEquals("Post 2", next.getStringExtra(app.getString(R.string.title)));
        assertTrue(blog.isFinishing());

        // With no other post the trending part is hidden.
        assertEquals(View.GONE, open(0, 1, "").findViewById(R.id.othersTrending).getVisibility());
    }

    @Test
    public void opensATableOfThePostInWebViewActivity() {
        // The table is two cells, # and Win %; the exact markup must come back out in
        // WebViewActivity.
        String table = "<table><tr><td>#</td><td>Win %</td></tr></table>";
        BlogView blog = open(0, 1, "<p>Standings</p>" + table + "<p>End</p>");
        TextView body = blog.findViewById(R.id.descriptionTxtV);
        // The rendered body replaces the table with a tap-to-open placeholder text.
        assertTrue(body.getText().toString().contains("[Tap for table]"));

        // One table gives exactly one clickable table span.
        ClickableTableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableTableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(body);
        Intent intent = shadowOf(blog).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the intent the span started, so the table markup passes through that intent.
        WebView webView = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get().findViewById(R.id.webView);
        // The web view is loaded with the table markup unchanged.
        assertEquals(table, shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }
}
