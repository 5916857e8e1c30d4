/*
 * Holds a school information result: an int status, a message and a data block with content text,
 * a kind_name, a web address and a list of adverts. Each advert carries two int values, a file
 * name, an int kind_id, a url and a jump_addr. Every level is a static nested class with plain
 * getters and setters, so unset ints read 0 and unset references read null.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

public class MySchoolBean {

    private int status;
    private String msg;

    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String content;
        private String kind_name;
        private String web_addr;

        /**
         * This list is passed by reference and may be null if it was never set, so check it before
         * iterating.
         */
        private List<AdvertBean> advert;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKind_name() {
            return kind_name;
        }

        public void setKind_name(String kind_name) {
            this.kind_name = kind_name;
        }

        public String getWeb_addr() {
            return web_addr;
        }

        public void setWeb_addr(String web_addr) {
            this.web_addr = web_addr;
        }

        public List<AdvertBean> getAdvert() {
            return advert;
        }

        public void setAdvert(List<AdvertBean> advert) {
            this.advert = advert;
        }

        public static class AdvertBean {
            /**
             * click and iseat are ints with no meaning defined here; compare them as numbers, and
             * note that a stored 0 cannot be told apart from a value that was never set.
             */
            private int click;
            private int iseat;
            private String file_name;
            private int kind_id;
            private String url;
            /**
             * url and jump_addr are both plain Strings; nothing here checks their form or chooses
             * between them.
             */
            private String jump_addr;

            public int getClick() {
                return click;
            }

            public void setClick(int click) {
                this.click = click;
            }

            public int getIseat() {
                return iseat;
            }

            public void setIseat(int iseat) {
                this.iseat = iseat;
            }

            public String getFile_name() {
                return file_name;
            }

            public void setFile_name(String file_name) {
                this.file_name = file_name;
            }

            public int getKind_id() {
                return kind_id;
            }

            public void setKind_id(int kind_id) {
                this.kind_id = kind_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getJump_addr() {
                return jump_addr;
            }

            public void setJump_addr(String jump_addr) {
                this.jump_addr = jump_addr;
            }
        }
    }
}
