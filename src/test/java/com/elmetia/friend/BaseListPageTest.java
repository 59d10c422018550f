/*
 * Drives a BaseListPage subclass with hand-fed scroll callbacks and parsed server answers, and
 * checks which page numbers it asks for. The nested Page records every requestList call. The test
 * first attaches it, which makes onFirstShow bind the list and request page 0. It then feeds
 * answers built as JSON and parsed by ResponseParser into onPageLoaded. Scroll events come
 * straight from the list's shadow listener.
 */
package com.elmetia.friend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elmetia.core.CoreContext;
import com.elmetia.response.parse.PaginationBase;
import com.elmetia.response.parse.ResponseParser;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A list page asks for the next page when the list nears its end, and for none after the last. */
@RunWith(RobolectricTestRunner.class)
public class BaseListPageTest {

    /** A list page of 10 rows a page that records the page each request asks for. */
    static class Page extends BaseListPage {
        /**
         * Page numbers passed to requestList, in call order; attaching adds 0.
         */
        final ArrayList<Integer> requested = new ArrayList<Integer>();
        ListView list;

        Page() {
            super(false);
        }

        protected int getLayoutId() {
            return 0;
        }

        /**
         * Uses the container itself as the page view and adds a bare ListView, so no layout
         * resource is needed and the layout id can stay 0.
         */
        protected View inflateLayout(int layoutId, ViewGroup root) {
            list = new ListView(root.getContext());
            root.addView(list);
            return root;
        }

        public int[] getClickViewIds() {
            return null;
        }

        /**
         * Binding the list here lets the test read its scroll listener right after attachTo
         * returns.
         */
        protected void onFirstShow() {
            bindListView(list);
            requestList();
        }

        protected boolean isLoadMoreEnabled() {
            return true;
        }

        protected void requestList() {
            requested.add(getCurrentPage());
        }
    }

    /** A page of the likers list as the server answers it: n users of total. */
    private static PaginationBase answer(int n, int total) {
        // The items are comma-joined user objects; for example, n = 3 gives user ids 0, 1 and 2,
        // while total goes into count as the size of the whole list.
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < n; i++) {
            items.append(i == 0 ? "" : ",").append("{\"user_id\":\"" + i + "\"}");
        }
        String body = "{\"success\":true,\"data\":{\"time\":1,\"count\":" + total + ",\"items\":[" + items + "]}}";
        // ResponseParser reads the body by the request code it is given, and the result is cast to
        // the pagination type that onPageLoaded takes.
        return (PaginationBase) new ResponseParser().parse(80301, body).getData();
    }

    @Test
    public void loadsTheNextPageNearTheEndAndStopsAfterTheLast() {
        CoreContext.init(Robolectric.buildActivity(Activity.class).setup().get());
        Page page = new Page();
        page.attachTo(CoreContext.getContainer());
        AbsListView.OnScrollListener scroll = shadowOf(page.list).getOnScrollListener();
        // The first show alone has requested page 0.
        assertEquals(Arrays.asList(0), page.requested);

        page.onPageLoaded(answer(10, 15), false, 10);
        // Rows 0 to 4 of 10 are visible, so the list is not yet near its end and nothing is
        // requested.
        scroll.onScroll(page.list, 0, 5, 10);
        assertEquals(Arrays.asList(0), page.requested);
        // By the second call the visible rows reach row 9 of 10; page 1 is asked for once, not
        // once per scroll event.
        scroll.onScroll(page.list, 5, 4, 10);
        scroll.onScroll(page.list, 6, 4, 10);
        assertEquals(Arrays.asList(0, 1), page.requested);

        // Five more rows bring the loaded count to 15, which equals the total, so scrolling to row
        // 14 requests nothing more.
        page.onPageLoaded(answer(5, 15), false, 10);
        scroll.onScroll(page.list, 11, 4, 15);
        assertEquals(Arrays.asList(0, 1), page.requested);
    }
}
