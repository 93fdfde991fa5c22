/*
 * Plain holder that pairs a display label with an int resource ID. The constructor sets both
 * values, and either one can be replaced later through its setter without any check.
 */
package br.gov.sp.procon.ranking.model;

public class DrawerItem {


    private String ItemName;
    private int imgResID;

    public DrawerItem(String itemName, int imgResID ) {
        this.ItemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public int getImgResID() {
        return imgResID;
    }

    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }
}
