/*
 * Message posted by PhotoRow; position is set only for deletions.
 */
package com.rallevel.partner.ui.main.photo2;

public class PhotoEvent {
	public String action;
	public int position;
}
