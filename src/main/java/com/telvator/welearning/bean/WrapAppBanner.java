/*
 * Plain holder for the home-page banner list; each Banner carries its display fields and a link
 * string.
 */
package com.telvator.welearning.bean;

import java.util.List;

/**
 * 首页banner
 */
public class WrapAppBanner {

    public List<Banner> banners;

    public static class Banner {
        public int id;
        public String title;
        public String picture;
        public String link; // 链接地址
        public int banner_type;
        public int sort;
        public String created_at;
    }
}
