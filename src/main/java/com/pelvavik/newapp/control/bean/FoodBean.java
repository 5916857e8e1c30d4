/*
 * Holds the class recipe list reply: data.recipes has one entry per recipe, with an id, a creation
 * date, text content and attachments.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 班级食谱列表
 */
public class FoodBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RecipesBean> recipes;

        public List<RecipesBean> getRecipes() {
            return recipes;
        }

        public static class RecipesBean {

            private int id;
            /**
             * The date is kept as the raw string from the reply and is never parsed here.
             */
            private String create_date;
            private String content;
            /**
             * Is null when the reply has no attachments key, so callers check it before looping.
             */
            private List<AttachmentsBean> attachments;

            public int getId() {
                return id;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getContent() {
                return content;
            }

            public List<AttachmentsBean> getAttachments() {
                return attachments;
            }

            /**
             * Each attachment has a full-size URL and a separate thumbnail URL, so a list can show
             * the thumbnail and open the full URL.
             */
            public static class AttachmentsBean {

                private String url;
                private String thumbnail;

                public String getUrl() {
                    return url;
                }

                public String getThumbnail() {
                    return thumbnail;
                }
            }
        }
    }
}
