package br.gov.sp.procon.ranking.model;

/**
 * A tile of the home grid: its icon and its title.
 */
public class MenuItem {

    private int image;
    private String title;

    public MenuItem(int image, String title) {
        this.image = image;
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
