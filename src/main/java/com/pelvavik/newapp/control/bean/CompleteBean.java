/*
 * A plain value built through its constructor, unlike the other beans here, holding a child name,
 * class name, content and attachments. GvCompleteDetailTeacherAdater reads the attachment urls
 * from it.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 完成详情列表的一行（由全部或单条查询结果转换而来）
 */
public class CompleteBean {

    private String kid_name;
    private String class_name;
    private String content;
    private List<AttachmentsBean> attachments;

    public CompleteBean(String kid_name, String class_name, String content, List<AttachmentsBean> attachments) {
        this.kid_name = kid_name;
        this.class_name = class_name;
        this.content = content;
        this.attachments = attachments;
    }

    public String getKid_name() {
        return kid_name;
    }

    public String getContent() {
        return content;
    }

    public List<AttachmentsBean> getAttachments() {
        return attachments;
    }

    /**
     * Unlike the attachment classes in CompleteAllBean and CompleteItemBean, this one can have its
     * url set, so an instance can be filled in by hand.
     */
    public static class AttachmentsBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
