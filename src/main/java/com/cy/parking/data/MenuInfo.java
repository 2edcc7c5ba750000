/*
 * Describes one menu entry with a name, an icon int, a url and a target class, plus a login
 * requirement that defaults to true.
 */
package com.cy.parking.data;

public class MenuInfo {
    public int icon;
    public String name = "";
    public String url = "";
    public Class act_class;
    public boolean need_login = true;

    public MenuInfo(String name, int icon, String url, Class act_class) {
        this.icon = icon;
        this.name = name;
        this.url = url;
        this.act_class = act_class;
    }

    /**
     * Returns this so the call can be chained onto the constructor, e.g. new MenuInfo(name, icon,
     * url, cls).setNeedLogin(false).
     */
    public MenuInfo setNeedLogin(boolean login) {
        need_login = login;
        return this;
    }
}
