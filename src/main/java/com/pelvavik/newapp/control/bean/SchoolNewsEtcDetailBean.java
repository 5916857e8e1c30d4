/*
 * Holds one news item's title, content and attachments, each with an id, a long file size, a name,
 * a url and a thumbnail.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolNewsEtcDetailBean implements Serializable {
    public int status;
    public String msg;
    public DataBean data;

    public class DataBean implements Serializable{
        public String title;
        public String content;
        public ArrayList<Attachment>attachments;

        /**
         * Non-static, so serializing an Attachment also writes its enclosing DataBean and the
         * outer bean.
         */
        public class Attachment implements Serializable{
            public int id;
            public long file_size;
            public String file_name;
            public String url;
            public String thumbnail;
        }

    }
}
