package app.model;

import java.util.List;

/**
 * Holds count and items separately; nothing here keeps them in step.
 */
public class ItemList {
    public int count;
    public List<String> items;

}
