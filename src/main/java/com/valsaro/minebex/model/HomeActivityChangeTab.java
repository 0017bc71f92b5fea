/*
 * Carries one tab id, set in the constructor and changeable through the setter; it has no Gson
 * annotations or base model.
 */
package com.valsaro.minebex.model;

public class HomeActivityChangeTab{
    private int mTabId;

    public HomeActivityChangeTab(int tabId)
    {
        this.mTabId = tabId;
    }
    public int getmTabId()
    {
        return mTabId;
    }

    public void setmTabId(int tabId) {
        this.mTabId = tabId;
    }
}
