/*
 * Keeps a static list of live pages in creation order; BasePage adds itself on construction and
 * removes itself in closePage, and the last entry is treated as the top page. The bulk close
 * methods close pages from newest to oldest without resuming the pages beneath them.
 */
package com.elmetia.friend;

import com.lanvotec.util.KTLog;

import java.util.ArrayList;

public class PageManager {
    private static ArrayList<BasePage> pages = new ArrayList<BasePage>();

    // 添加页面到栈顶
    public static void addPage(BasePage page) {
        if (page != null) {
            pages.add(page);
            KTLog.d("LanvotecPage", "page created: type=" + page.getClass()
                    .getSimpleName() + " hash=" + page.hashCode());
        }
    }

    // 从栈中移除页面
    public static void removePage(BasePage page) {
        // Removes the first matching entry; a page that is not in the list leaves it unchanged but
        // is still logged.
        pages.remove(page);
        KTLog.d("LanvotecPage", "page removed: type=" + page.getClass()
                    .getSimpleName() + " hash=" + page.hashCode());
    }

    public static void closeAll() {
        ArrayList<BasePage> tmpPages = new ArrayList<BasePage>();
        tmpPages.addAll(pages);
        // Iterates a copy because each closePage calls removePage, which shrinks pages. Closing
        // with true keeps closed pages from resuming the ones beneath them.
        for (int i = tmpPages.size() - 1; i >= 0; i--) {
            tmpPages.get(i).closePage(true);
        }
        tmpPages.clear();

        pages.clear();
    }

    public static void closeAllExcept(BasePage except) {
        ArrayList<BasePage> tmpPages = new ArrayList<BasePage>();
        tmpPages.addAll(pages);
        for (int i = tmpPages.size() - 1; i >= 0; i--) {
            BasePage page = tmpPages.get(i);
            if (except != page) {
                page.closePage(true);
            }
        }
        tmpPages.clear();

        // pages is rebuilt to hold just except, whatever its earlier position was.
        pages.clear();
        pages.add(except);
    }

    public static void dumpAlivePages() {
        if (pages.isEmpty()) {
            KTLog.d("LanvotecPage", "==== No Alive Pages====");
        } else {
            KTLog.d("LanvotecPage", "==== Alive Pages====");
            for (BasePage page : pages) {
                KTLog.d("LanvotecPage", page.toString());
            }
        }
    }

    public static BasePage getTopPage() {
        if (!pages.isEmpty()) {
            return pages.get(pages.size() - 1);
        }

        return null;
    }

    /**
     * isInstance matches subclasses too, and an empty list gives false.
     */
    public static boolean isTopPageOf(Class pageType) {
        BasePage page = getTopPage();
        return page != null && pageType.isInstance(page);
    }

}
