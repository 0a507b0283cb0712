package app.model;

import java.util.List;

/**
 * Holds the reply's code and its items separately; nothing here keeps them in step.
 */
public class ItemList {
    public int code;
    public List<String> items;

}
