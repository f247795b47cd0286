/*
 * A plain mutable holder for one menu entry: display name, icon URL, page URL, an int code, an
 * optional icon bitmap and an int parent value, set through the full constructor or the setters.
 */
package miledor.mobile.ais.ecampus.model;

import android.graphics.Bitmap;

public class AisMenu {

    String name;
    String urlIcon;
    String url;
    int code;
    /**
     * Held apart from urlIcon, so it stays null until a bitmap is set.
     */
    Bitmap icon;
    int parent;

    /**
     * Leaves the strings and the bitmap null and the ints 0 until setters fill them.
     */
    public AisMenu() {
    }

    public AisMenu(String name, String urlIcon, String url, int code, Bitmap icon, int parent) {
        this.name = name;
        this.urlIcon = urlIcon;
        this.url = url;
        this.code = code;
        this.icon = icon;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public void setUrlIcon(String urlIcon) {
        this.urlIcon = urlIcon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }
}
