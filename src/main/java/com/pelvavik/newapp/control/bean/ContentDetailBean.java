/*
 * One page of files under a sub-module, reached as getData().getPage(). Each entry holds an id, a
 * file name, an int file_type, a url, a play count and a kindergarten object with a name. That
 * kindergarten type is declared on DataBean, not inside PageBean, so outside code writes it as
 * ContentDetailBean.DataBean.KindergartenBean.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 子模块的文件列表（分页）
 */
public class ContentDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PageBean> page;

        public List<PageBean> getPage() {
            return page;
        }

        public static class PageBean {
            private int id;
            private String file_name;
            private int file_type;
            private String url;
            private int play_times;
            /**
             * Null when never assigned, so getKindergarten().getName() needs a null check first.
             */
            private KindergartenBean kindergarten;

            public int getId() {
                return id;
            }

            public String getFile_name() {
                return file_name;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getUrl() {
                return url;
            }

            public int getPlay_times() {
                return play_times;
            }

            public KindergartenBean getKindergarten() {
                return kindergarten;
            }
        }

        public static class KindergartenBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
