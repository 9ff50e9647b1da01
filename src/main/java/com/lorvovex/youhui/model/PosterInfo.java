/*
 * Describes a poster layout and the share data that goes with it. Two rectangular regions, named
 * code and invite, are each given by top, left, width and height. Alongside them sit an invite
 * code, a download link, a list of image strings and four mini_program text fields. All
 * coordinates and sizes are strings, so code drawing the poster must parse them and pick a
 * fallback when one is null or not numeric. No method relates the fields to each other; the class
 * only stores and returns them.
 */
package com.lorvovex.youhui.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PosterInfo  implements Serializable {
    /**
     * The four code_ values together place one region; set them as a group, since nothing here
     * fills in a missing side.
     */
    private String code_top;
    private String code_left;
    private String code_width;
    private String code_height;
    /**
     * Same top, left, width and height pattern as the code region, for the invite region; the two
     * regions are never checked for overlap.
     */
    private String invite_top;
    private String invite_left;
    private String invite_width;
    private String invite_height;
    /**
     * Text value kept apart from the invite region's geometry; the class does not tie the two
     * together.
     */
    private String invite_code;

    public String getMini_program_path() {
        return mini_program_path;
    }

    public void setMini_program_path(String mini_program_path) {
        this.mini_program_path = mini_program_path;
    }

    public String getMini_program_title() {
        return mini_program_title;
    }

    public void setMini_program_title(String mini_program_title) {
        this.mini_program_title = mini_program_title;
    }

    public String getMini_program_desc() {
        return mini_program_desc;
    }

    public void setMini_program_desc(String mini_program_desc) {
        this.mini_program_desc = mini_program_desc;
    }

    public String getMini_program_pic() {
        return mini_program_pic;
    }

    public void setMini_program_pic(String mini_program_pic) {
        this.mini_program_pic = mini_program_pic;
    }

    private String download_url;
    /**
     * The image list is held by reference, and the getter hands back that same list, so a caller's
     * edits change this object.
     */
    private ArrayList<String> img_data;
    private String mini_program_path;
    private String mini_program_title;
    private String mini_program_desc;
    private String mini_program_pic;

    public String getCode_top() {
        return code_top;
    }

    public void setCode_top(String code_top) {
        this.code_top = code_top;
    }

    public String getCode_left() {
        return code_left;
    }

    public void setCode_left(String code_left) {
        this.code_left = code_left;
    }

    public String getCode_width() {
        return code_width;
    }

    public void setCode_width(String code_width) {
        this.code_width = code_width;
    }

    public String getCode_height() {
        return code_height;
    }

    public void setCode_height(String code_height) {
        this.code_height = code_height;
    }

    public String getInvite_top() {
        return invite_top;
    }

    public void setInvite_top(String invite_top) {
        this.invite_top = invite_top;
    }

    public String getInvite_left() {
        return invite_left;
    }

    public void setInvite_left(String invite_left) {
        this.invite_left = invite_left;
    }

    public String getInvite_width() {
        return invite_width;
    }

    public void setInvite_width(String invite_width) {
        this.invite_width = invite_width;
    }

    public String getInvite_height() {
        return invite_height;
    }

    public void setInvite_height(String invite_height) {
        this.invite_height = invite_height;
    }

    public ArrayList<String> getImg_data() {
        return img_data;
    }

    public void setImg_data(ArrayList<String> img_data) {
        this.img_data = img_data;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
