/*
 * Grid cell model that is either the add-photo button or one local photo.
 */
package com.rallevel.partner.ui.main.photopick;

public class PhotoItem {
    public int type = 21; //20.是添加按钮 21.照片
    public String path;
}
