package com.elmetia.friend;

import android.view.View;
import android.widget.TextView;

import com.elmetia.res.R.IdRes;
import com.elmetia.res.R.LayoutRes;

/**
 * Shows a terms or privacy text; the close button or back closes it.
 */
public class TermsPage extends BasePage {

    private String content;

    public TermsPage(String content) {
        super(true);
        this.content = content;
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.terms_page;
    }

    @Override
    protected void initContentView(View contentView) {
        TextView tv = (TextView) contentView.findViewById(IdRes.terms_content);
        // The text is set once, when the view is built.
        tv.setText(content);
    }

    @Override
    protected void onFirstShow() {
    }

    @Override
    public int[] getClickViewIds() {
        // Only the close button is routed to onClick.
        return new int[]{IdRes.terms_close};
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.terms_close) {
            close();
        }
    }

    /**
     * Drops the text reference once the page is released.
     */
    @Override
    protected void release() {
        // content is cleared only after BasePage has released the page.
        super.release();
        content = null;
    }
}
