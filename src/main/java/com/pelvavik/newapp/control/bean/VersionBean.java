package com.pelvavik.newapp.control.bean;

/**
 * Reply of home/query/compare/version.do: the newer version's download address, or no file_url
 * when the app is the latest.
 */
public class VersionBean {
    private String status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String file_url;
        private String version;

        public String getFile_url() {
            return file_url;
        }

        public String getVersion() {
            return version;
        }
    }
}
