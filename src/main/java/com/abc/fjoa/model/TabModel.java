/*
 * Describes one tab, built from explicit values or from the tab_id, tab_name and tab_img columns
 * of a JsonUtil row. Its image getters turn stored names into drawable resource ids through
 * ReflectUtil under package pgk.
 */
package com.abc.fjoa.model;

import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.ReflectUtil;

import java.util.List;

public class TabModel {

    /**
     * TabModules also resolves its images under this package.
     */
    public static String pgk = "com.abc.oa";

    private String tab_id;
    private String tab_name;
    private String tab_img;
    /**
     * Stays null until setTabMap is called, because neither constructor fills it.
     */
    private List<TabModules> tabMap;

    public TabModel(String tab_id, String tab_name, String tab_img) {
        super();
        this.tab_id = tab_id;
        this.tab_name = tab_name;
        this.tab_img = tab_img;
    }

    public TabModel(JsonUtil util) {
        this.tab_id = util.getStringColumn("tab_id");
        this.tab_name = util.getStringColumn("tab_name");
        this.tab_img = util.getStringColumn("tab_img");
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public int getTab_img() {
        return ReflectUtil.getInstance().getMPRDrawable(pgk, tab_img);
    }
    /**
     * A non-null action is appended after an underscore, so tab_img "home" with "click" resolves
     * "home_click"; a null action falls back to the bare name.
     */
    public int getTab_img(String action) {
        return action != null ? ReflectUtil.getInstance().getMPRDrawable(
                pgk, this.tab_img + "_" + action) : getTab_img();
    }

    public int getTab_img_normal() {
        return getTab_img("normal");
    }

    public int getTab_img_click() {
        return getTab_img("click");
    }

    public void setTabMap(List<TabModules> tabMap) {
        this.tabMap = tabMap;
    }

    public List<TabModules> getTabMap() {
        return tabMap;
    }
}
