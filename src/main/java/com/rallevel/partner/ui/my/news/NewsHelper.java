/*
 * Empty class with no members, holding no state and defining no behavior.
 */
package com.rallevel.partner.ui.my.news;

public class NewsHelper {
}
