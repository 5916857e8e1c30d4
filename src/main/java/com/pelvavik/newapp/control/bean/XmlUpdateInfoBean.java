/*
 * Holds update information as a chain of nested beans: Content holds Update, which holds an
 * UpdateType string and an UpdateInfo with the new version, download url, file size, md5 string
 * and a message list. Reading the messages takes
 * getContent().getUpdate().getUpdateInfo().getUpdatemessage().getMsg(), and each link reads null
 * until it is set, so every step needs a null check. Every class is static and nested, with plain
 * getters and setters.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 更新信息
 */

public class XmlUpdateInfoBean {

    private ContentBean Content;

    public ContentBean getContent() {
        return Content;
    }

    public void setContent(ContentBean Content) {
        this.Content = Content;
    }

    public static class ContentBean {

        private UpdateBean Update;

        public UpdateBean getUpdate() {
            return Update;
        }

        public void setUpdate(UpdateBean Update) {
            this.Update = Update;
        }

        public static class UpdateBean {
            /**
             * Kept as a String; nothing here limits it to particular values.
             */
            private String UpdateType;

            private UpdateInfoBean UpdateInfo;

            public String getUpdateType() {
                return UpdateType;
            }

            public void setUpdateType(String UpdateType) {
                this.UpdateType = UpdateType;
            }

            public UpdateInfoBean getUpdateInfo() {
                return UpdateInfo;
            }

            public void setUpdateInfo(UpdateInfoBean UpdateInfo) {
                this.UpdateInfo = UpdateInfo;
            }

            public static class UpdateInfoBean {
                /**
                 * Stored as a String, so versions compare as text unless parsed; for example,
                 * "1.10" sorts before "1.9".
                 */
                private String newversion;
                private String downloadurl;
                /**
                 * An int, so values above 2147483647 cannot be held here.
                 */
                private int filesize;
                /**
                 * Kept as given; comparing it with a computed digest, including any handling of
                 * letter case in the hex text, is left to the caller.
                 */
                private String md5;
                private UpdatemessageBean updatemessage;

                public String getNewversion() {
                    return newversion;
                }

                public void setNewversion(String newversion) {
                    this.newversion = newversion;
                }

                public String getDownloadurl() {
                    return downloadurl;
                }

                public void setDownloadurl(String downloadurl) {
                    this.downloadurl = downloadurl;
                }

                public int getFilesize() {
                    return filesize;
                }

                public void setFilesize(int filesize) {
                    this.filesize = filesize;
                }

                public String getMd5() {
                    return md5;
                }

                public void setMd5(String md5) {
                    this.md5 = md5;
                }

                public UpdatemessageBean getUpdatemessage() {
                    return updatemessage;
                }

                public void setUpdatemessage(UpdatemessageBean updatemessage) {
                    this.updatemessage = updatemessage;
                }

                public static class UpdatemessageBean {

                    /**
                     * This list is passed by reference and may be null; each MsgBean wraps a
                     * single content string.
                     */
                    private List<MsgBean> msg;

                    public List<MsgBean> getMsg() {
                        return msg;
                    }

                    public void setMsg(List<MsgBean> msg) {
                        this.msg = msg;
                    }

                    public static class MsgBean {
                        private String content;

                        public String getContent() {
                            return content;
                        }

                        public void setContent(String content) {
                            this.content = content;
                        }
                    }
                }
            }
        }
    }
}
