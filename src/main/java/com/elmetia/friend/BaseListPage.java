/*
 * Base for paged list pages: a subclass's requestList asks for page getCurrentPage() using
 * getPreRequestTime(), then reports through onPageLoaded, which records the result in the
 * PageLoader and calls onEmptyLoaded for an empty first page. The PageLoader is the only paging
 * state; it is created lazily, so the page getters work before bindListView, and after binding it
 * calls requestList again as the list scrolls. Pull-to-refresh and reload reset that state, and
 * release detaches the subclass and then drops the loader and list.
 */
package com.elmetia.friend;

import android.view.View;
import android.widget.ListView;

import com.elmetia.core.ListItemAdapter;
import com.elmetia.dialog.PageLoader;
import com.elmetia.response.parse.PaginationBase;

/**
 * 分页列表页面的基类
 * <p/>
 * 列表滚动到末尾附近时由PageLoader请求下一页，最后一页之后不再请求；下拉刷新从第一页重新请求。
 */
public abstract class BaseListPage extends BasePage {

    // 分页状态；未绑定列表时也记录已加载的页数
    private PageLoader pageLoader;

    // 绑定的列表
    private ListView listView;

    public BaseListPage(boolean isSubPage) {
        super(isSubPage);
    }

    @Override
    protected void initContentView(View contentView) {
    }

    @Override
    protected void onFirstShow() {
    }

    // -------------------以下方法需要子类进行重写以定制列表行为-----------------------------

    /**
     * 请求第getCurrentPage()页，结果交给onPageLoaded
     */
    protected void requestList() {
    }

    /**
     * 是否支持下拉刷新
     */
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 是否在滚动到末尾附近时加载下一页
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 列表是否需要登录才能请求
     */
    protected boolean isLoginRequired() {
        return false;
    }

    /**
     * 从第一页重新请求；需要登录的列表先检查登录
     */
    protected void refreshIfLoggedIn() {
        // Short-circuit order means checkLogin runs only for lists that need a login, and no
        // request is sent when it fails.
        if (!isLoginRequired() || PageUtils.checkLogin(this)) {
            requestList();
        }
    }

    /**
     * 第一页为空时
     */
    protected void onEmptyLoaded() {
    }

    /**
     * 页面释放时，子类在此注销自己的监听
     */
    protected void onDetach() {
    }

    // ------------------------------------------------------------------------------

    /**
     * 绑定列表：滚动到末尾附近时请求下一页。分页从第一页开始。
     */
    protected void bindListView(ListView listView) {
        this.listView = listView;
        // A second bind builds a new loader, discarding the pages counted by the previous one.
        pageLoader = new PageLoader(listView, new PageLoader.PageListener() {
            @Override
            public void onLoadMore() {
                requestList();
            }

            @Override
            public void onEndChanged(boolean end) {
            }
        });
        // Without this, or when the subclass keeps the default false, scrolling never asks for
        // more pages.
        pageLoader.setEnabled(isLoadMoreEnabled());
    }

    private PageLoader getPageLoader() {
        // An unbound loader has no list and no listener, so it only holds the page count and time;
        // bindListView later replaces it, so a page should bind before its first request.
        if (pageLoader == null) {
            pageLoader = new PageLoader(null, null);
        }
        return pageLoader;
    }

    /**
     * 已加载的页数，即下一次请求的页码，从0开始
     */
    public int getCurrentPage() {
        return getPageLoader().getPageInfo().getPage();
    }

    /**
     * 上一页返回的服务器时间，第一页之前为0
     */
    public long getPreRequestTime() {
        return getPageLoader().getPageInfo().getTime();
    }

    public boolean isFirstPage(int page) {
        return page == 0;
    }

    /**
     * 从第一页重新开始分页
     */
    public void initRefresh() {
        getPageLoader().getPageInfo().reset();
    }

    /**
     * 一页请求结束时调用。不满pageSize条（或总数不超过pageSize）的页为最后一页，之后不再加载；失败时停止加载直到下一次成功。
     */
    public void onPageLoaded(PaginationBase page, boolean failed, int pageSize) {
        PageLoader loader = getPageLoader();
        // Read before onPageResult records the answer, so it describes the page that was just
        // requested.
        boolean first = isFirstPage(getCurrentPage());
        // A failed request passes null so no page is recorded.
        loader.onPageResult(failed ? null : page, pageSize);
        loader.onLoadResult(!failed && page != null);
        // Only a successful, non-null first page with zero rows counts as empty; a failed first
        // page shows nothing here.
        if (first && !failed && page != null && page.getListSize() == 0) {
            onEmptyLoaded();
        }
    }

    /**
     * 重新绘制列表的各行
     */
    protected void refreshViews() {
        // Does nothing until a list is bound, or after release has cleared it.
        if (listView != null) {
            ListItemAdapter adapter = ListItemAdapter.from(listView);
            if (adapter != null) {
                adapter.notifyDataChanged();
            }
        }
    }

    /**
     * 重新开始分页，子类在此重新请求
     */
    public void reload() {
        // Only resets to page 0; a subclass that overrides this must send the request itself.
        initRefresh();
    }

    /**
     * 下拉刷新：可刷新的列表从第一页重新请求
     */
    @Override
    public void onRefresh() {
        // When refresh is disabled the page count is left untouched.
        if (isRefreshEnabled()) {
            initRefresh();
            refreshIfLoggedIn();
        }
    }

    @Override
    protected void release() {
        // onDetach runs first so subclasses still see their list and loader; afterwards a getter
        // would lazily create a fresh loader at page 0.
        onDetach();
        if (pageLoader != null) {
            pageLoader.release();
            pageLoader = null;
        }
        listView = null;
        super.release();
    }
}
