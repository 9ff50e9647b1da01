/*
 * Wraps a list of image strings; the list is stored and returned by reference, not copied.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageList implements Serializable {
    private ArrayList<String> img_data;

    public ArrayList<String> getImg_data() {
        return img_data;
    }

    public void setImg_data(ArrayList<String> img_data) {
        this.img_data = img_data;

    }
}
