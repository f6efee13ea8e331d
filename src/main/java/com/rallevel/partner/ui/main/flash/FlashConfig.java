/*
 * Declares an empty class with no fields or methods.
 */
package com.rallevel.partner.ui.main.flash;

public class FlashConfig {
}
