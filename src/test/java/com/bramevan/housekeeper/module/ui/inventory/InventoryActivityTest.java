/*
 * Runs the stock list against a local mock back office. Before answering each request, its
 * dispatcher copies the next named JSON file from the inventory resources to the path the server
 * answers Stock/ShopSearch from. The pages queue therefore decides what each request gets. Each
 * test fills that queue, starts the screen through Host, and waits for a row count, footer text or
 * shown view. It then reads the PageIndex form field of the last recorded call. Rows are read by
 * binding a fresh holder from the adapter, so checks don't depend on what the list has laid out.
 */
package com.bramevan.housekeeper.module.ui.inventory;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bramevan.housekeeper.Host;
import com.bramevan.housekeeper.R;
import com.bramevan.housekeeper.data.DataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedDeque;

import backoffice.BackOffice;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static com.bramevan.housekeeper.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The stock list (BaseListActivity + BaseListPresenter over Stock/ShopSearch): paging, the
 * load-more footer, and the loading/retry/empty pages. The back office answers the requests
 * one by one from the files named in {@link #pages}.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryActivityTest {
    /**
     * This is the footer's text once paging has ended; any other footer text means more can load.
     */
    private static final String NO_MORE = "没有更多数据了";

    /**
     * The answer root is a new folder for each test, so files copied by one test never reach
     * another.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();
    /** The answers to Stock/ShopSearch, one per request; the last one stays. */
    private final Deque<String> pages = new ConcurrentLinkedDeque<>();
    private BackOffice backOffice;
    private Host host;

    @Before
    public void setUp() throws Exception {
        // The answer file is replaced before super.dispatch runs, so the request is served from
        // the file just copied.
        backOffice = new BackOffice(answers.getRoot()) {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The queue is polled while more than one entry remains and the last is only
                // peeked. For page1, page2, nomore, the requests get page1, page2, then nomore for
                // every later request.
                answer(pages.size() > 1 ? pages.poll() : pages.peek());
                return super.dispatch(request);
            }
        }.start();
        // The base URL is switched before the screen starts, so its first request already goes to
        // the mock server.
        DataManager.getInstance().changeBaseUrl(backOffice.baseUrl());
        host = new Host(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        backOffice.stop();
    }

    @Test
    public void pagesAreAppendedUntilTheBackOfficeHasNoMore() {
        pages.addAll(Arrays.asList("page1", "page2", "nomore"));
        InventoryActivity screen = open();
        // Two rows means the first page has arrived; rows leaves the footer out.
        host.waitFor(() -> rows(screen) == 2);
        assertEquals("机油/4L", text(row(screen, 0), R.id.tvName));
        assertEquals("12", text(row(screen, 0), R.id.tvInventory));
        assertEquals("￥35.46", text(row(screen, 1), R.id.tvPrice));
        assertEquals("52", text(screen.getBaseContentView(), R.id.tvTotalNum));
        assertEquals("￥2160.00", text(screen.getBaseContentView(), R.id.tvTotalCost));
        assertNotEquals(NO_MORE, footer(screen));

        // The last adapter position is the footer, and bringing it into view is what asks for the
        // next page.
        scrollToEnd(screen);
        host.waitFor(() -> rows(screen) == 3);
        // The second request carries PageIndex 2.
        assertEquals("2", lastCall().form.get("PageIndex"));
        assertEquals("雨刮", text(row(screen, 2), R.id.tvName));
        assertNotEquals(NO_MORE, footer(screen));

        scrollToEnd(screen);
        host.waitFor(() -> NO_MORE.equals(footer(screen)));
        assertEquals("3", lastCall().form.get("PageIndex"));
        assertEquals(3, rows(screen));
        // Once the footer reads no more, a further scroll must send nothing: the call count is
        // kept, the loop runs 500 ms, and the count is compared again.
        int calls = backOffice.calls().size();
        scrollToEnd(screen);
        host.runUntil(null, 500);
        assertEquals(calls, backOffice.calls().size());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void aPageThatDoesNotFillTheListAsksForTheNextByItself() {
        // The first answer holds one row, and the second request is made with no scroll at all.
        pages.addAll(Arrays.asList("page2", "nomore"));
        InventoryActivity screen = open();
        host.waitFor(() -> NO_MORE.equals(footer(screen)));
        assertEquals(1, rows(screen));
        assertEquals("2", lastCall().form.get("PageIndex"));
    }

    @Test
    public void aFailureShowsRetryWithTheBackOfficesMessageAndRetryLoadsAgain() {
        // The refusal answers first; page1 then stays as the answer for the retry and anything
        // after it.
        pages.addAll(Arrays.asList("refused", "page1"));
        InventoryActivity screen = open();
        host.waitFor(() -> shown(screen, R.id.tvRetryError));
        // The back office's message appears both on the retry page and as a toast, and the total
        // cost shows zero.
        assertEquals("门店已停用", text(screen.getBaseContentView(), R.id.tvRetryError));
        assertEquals("门店已停用", ShadowToast.getTextOfLatestToast());
        assertEquals("￥0.00", text(screen.getBaseContentView(), R.id.tvTotalCost));

        screen.findViewById(R.id.tvRetryButton).performClick();
        host.waitFor(() -> rows(screen) == 2);
        assertTrue(screen.getRecyclerView().isShown());
        assertFalse(shown(screen, R.id.tvRetryError));
    }

    @Test
    public void anEmptyAnswerShowsTheEmptyPageWhoseTapLoadsAgain() {
        // The empty answer shows the empty page, and page1 stays queued for the tap that reloads.
        pages.addAll(Arrays.asList("empty", "page1"));
        InventoryActivity screen = open();
        host.waitFor(() -> shown(screen, R.id.tvError));
        assertFalse(screen.getRecyclerView().isShown());

        ((View) screen.findViewById(R.id.tvError).getParent()).performClick();
        host.waitFor(() -> rows(screen) == 2);
        assertTrue(screen.getRecyclerView().isShown());
    }

    /** Puts the named file where the back office reads its answer to Stock/ShopSearch. */
    private void answer(String name) {
        // This is the file under the temporary root that the back office reads for
        // Stock/ShopSearch.
        Path target = answers.getRoot().toPath().resolve("Stock/ShopSearch.json");
        try {
            Files.createDirectories(target.getParent());
            // The source path is relative to the working directory, so the tests must run from the
            // module folder.
            Files.copy(Paths.get("src/test/resources/backoffice/inventory", name + ".json"), target,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // answer runs inside dispatch, which cannot throw IOException, so a failed copy is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    private InventoryActivity open() {
        return (InventoryActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), InventoryActivity.class));
    }

    private BackOffice.Call lastCall() {
        List<BackOffice.Call> calls = backOffice.calls();
        // This assumes at least one call was recorded; with none, the index is -1 and get throws.
        return calls.get(calls.size() - 1);
    }

    private void scrollToEnd(InventoryActivity screen) {
        RecyclerView list = screen.getRecyclerView();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Item rows, without the load-more footer. */
    private static int rows(InventoryActivity screen) {
        // The adapter's last item is the load-more footer; max keeps the count at 0 when the
        // adapter has no items at all.
        return Math.max(0, screen.getRecyclerView().getAdapter().getItemCount() - 1);
    }

    /** The view the list shows at the position, as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(InventoryActivity screen, int position) {
        RecyclerView list = screen.getRecyclerView();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder is created and bound, not an attached child looked up, so rows outside
        // the laid-out area can still be read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String footer(InventoryActivity screen) {
        // With no items there is no footer to bind, and the empty string never equals NO_MORE.
        if (screen.getRecyclerView().getAdapter().getItemCount() == 0) {
            return "";
        }
        // The footer's own item view is a TextView, so it is cast directly.
        return ((TextView) row(screen, screen.getRecyclerView().getAdapter().getItemCount() - 1)).getText().toString();
    }

    private static boolean shown(InventoryActivity screen, int id) {
        View view = screen.findViewById(id);
        // The id is null when the layout shown does not contain it, such as the retry page before
        // any failure.
        return view != null && view.isShown();
    }
}
