package com.abc.view;

/** The adapter interface between table views and their data. */
public interface TableAdapter {
    /** Returns the number of columns of data in the table. */
    int getColumnCount();

    /**
     * Returns a list of strings representing the data in each
     * row of the given column index.
     */
    String[] getColumnContent(int index);
}
