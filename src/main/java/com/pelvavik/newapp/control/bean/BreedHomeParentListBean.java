/*
 * Gson model of the parent-side interaction list, reached as getData().getINTERACTIVE_LIST(). Each
 * entry carries content, a creation date, a file url with its thumbnail, a pci_id and an int
 * total. It also has an is_read flag, the one field the teacher-side model lacks.
 */
package com.pelvavik.newapp.control.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 家长端家园互动任务列表
 */
public class BreedHomeParentListBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The annotation pins the JSON key to INTERACTIVE_LIST, so renaming the Java field keeps
         * parsing intact.
         */
        @SerializedName("INTERACTIVE_LIST")
        private List<INTERACTIVELISTBean> INTERACTIVE_LIST;

        public List<INTERACTIVELISTBean> getINTERACTIVE_LIST() {
            return INTERACTIVE_LIST;
        }

        public static class INTERACTIVELISTBean {

            /**
             * An int here but a String in the teacher-side model, so the two entry types cannot be
             * swapped.
             */
            private int total;
            private String content;
            /**
             * Reads false when the key is absent, since a primitive boolean is never null.
             */
            private boolean is_read;
            private String create_date;
            private String file_url;
            private String thumbnail;
            private String pci_id;

            public int getTotal() {
                return total;
            }

            public String getContent() {
                return content;
            }

            public boolean isIs_read() {
                return is_read;
            }

            public String getCreate_date() {
                return create_date;
            }

            public String getFile_url() {
                return file_url;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getPci_id() {
                return pci_id;
            }
        }
    }
}
