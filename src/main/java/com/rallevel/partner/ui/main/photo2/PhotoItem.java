/*
 * One photo slot. A null or empty imagePath marks the add-picture slot, and the single-argument
 * constructor shows the delete button.
 */
package com.rallevel.partner.ui.main.photo2;

public class PhotoItem {
	public String imagePath;
	public boolean showDelete;

	public PhotoItem() {
	}

	public PhotoItem(String imagePath) {
		this.imagePath = imagePath;
		this.showDelete = true;
	}

	public PhotoItem(String imagePath, boolean showDelete) {
		this.imagePath = imagePath;
		this.showDelete = showDelete;
	}
}
