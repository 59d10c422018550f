/*
 * Checks BasePage stacking in CoreContext's container. A minimal Page is attached, and a second
 * one is pushed with goNextPage and then closed. The test checks the order of views, the parent's
 * pageCovered flag and how often the parent resumes.
 */
package com.elmetia.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.elmetia.core.CoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pages stack in the host's container: goNextPage covers a page, close uncovers and resumes it. */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /** A page with empty content that counts its resumes. */
    static class Page extends BasePage {
        /**
         * Counts onResume calls: pushing a page must not resume its parent, and closing it must
         * resume the parent once.
         */
        int resumed;

        Page() {
            super(false);
        }

        protected int getLayoutId() {
            return 0;
        }

        /**
         * Returns the container as the page view, so no layout is inflated.
         */
        protected View inflateLayout(int layoutId, ViewGroup root) {
            return root;
        }

        protected void initContentView(View contentView) {
        }

        public int[] getClickViewIds() {
            return null;
        }

        protected void onFirstShow() {
        }

        protected void onResume() {
            resumed++;
        }
    }

    @Test
    public void pushedPageCoversItsParentAndCloseResumesIt() {
        CoreContext.init(Robolectric.buildActivity(Activity.class).setup().get());
        ViewGroup container = CoreContext.getContainer();
        Page parent = new Page();
        parent.attachTo(container);
        Page next = new Page();
        parent.goNextPage(next);

        View nextView = next.getPageView();
        // The pushed page's view is the container's last child, drawn over its parent.
        assertSame(nextView, container.getChildAt(container.getChildCount() - 1));
        assertTrue(parent.pageCovered);
        assertEquals(0, parent.resumed);

        next.close();
        // Closing removes the pushed view, leaves the parent attached and uncovered, and resumes
        // it exactly once.
        assertEquals(-1, container.indexOfChild(nextView));
        assertSame(container, parent.getPageView().getParent());
        assertFalse(parent.pageCovered);
        assertEquals(1, parent.resumed);
    }
}
