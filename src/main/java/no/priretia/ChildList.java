package no.priretia;

/**
 * A municipality in the list.
 */
public class ChildList {

    private final String title;

    public ChildList(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
