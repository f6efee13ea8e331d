/*
 * A plain holder with public fields and no logic; total is 0 until set.
 */
package com.rallevel.partner.ui.mvp;

import java.util.List;

/**
 * One page of a paged list: the rows of this page and the total count on the server.
 */
public class Rows<T> {
    public List<T> rows;
    public int total;
}
