/*
 * Holds the profile page reply: a user's name, remark, follow and fan totals, head and background
 * images, and the is_attented flag.
 */
package com.pelvavik.newapp.control.bean;

/**
 * 个人主页的用户详情
 */
public class HomePageDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String remark;
        /**
         * The follow and fan totals are strings, not numbers, so a caller that does arithmetic on
         * them must parse them first.
         */
        private String attent_total;
        private String fans_total;
        /**
         * Typed as Object, so any JSON shape is accepted here; a caller checks the type before
         * casting it or using it as a URL.
         */
        private Object head_img;
        private String background_img;
        private boolean is_attented;

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public String getAttent_total() {
            return attent_total;
        }

        public String getFans_total() {
            return fans_total;
        }

        public Object getHead_img() {
            return head_img;
        }

        public String getBackground_img() {
            return background_img;
        }

        public boolean isIs_attented() {
            return is_attented;
        }
    }
}
