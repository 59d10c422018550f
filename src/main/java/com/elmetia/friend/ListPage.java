package com.elmetia.friend;

/**
 * 可多选用户的列表页面
 * <p/>
 * Its rows are SelectableUserItems, which keep the selection and report after each change
 * whether any user is selected.
 */
public abstract class ListPage extends BaseListPage {

    /**
     * isSubPage goes to BasePage unchanged.
     */
    public ListPage(boolean isSubPage) {
        super(isSubPage);
    }

    /**
     * Called after each change of the selection.
     *
     * @param hasSelection whether any user is selected
     */
    public abstract void updateSelectionState(boolean hasSelection);
}
