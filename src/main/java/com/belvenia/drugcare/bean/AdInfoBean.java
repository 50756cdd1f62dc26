/*
 * Serializable holder for an advertisement record whose fields all arrive as strings; typed
 * getters turn the flag and duration strings into boolean and int values.
 */
package com.belvenia.drugcare.bean;

import java.io.Serializable;

public class AdInfoBean implements Serializable {
    private String img;
    private String link;
    private String direct;
    private String show;
    private String time;
    private String imgPath;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDirectStr() {
        return direct;
    }

    public boolean getDirect() {
        // True only for the exact string "1"; null or any other value gives false.
        return "1".equals(direct);
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    /**
     * A null or non-numeric time falls back to 3, so callers always receive a number.
     */
    public int getTime() {
        try {
            return Integer.parseInt(time);
        } catch (Exception e) {

        }
        return 3;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isShow() {
        return "1".equals(show);
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
