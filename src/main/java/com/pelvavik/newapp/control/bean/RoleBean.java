/*
 * Holds a role lookup result: an int status, a message and a list of entries, each giving a name,
 * a class_name, a role and a kind_name along with two id values. Every entry field is a String,
 * including relation_id and role_id.
 */
package com.pelvavik.newapp.control.bean;

import java.util.List;

/**
 * 访问家长身份接口
 */
public class RoleBean {

    private int status;
    private String msg;

    /**
     * May be null if it was never set; an empty list and a null list both give nothing to iterate,
     * but they need separate checks.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        /**
         * The ids are Strings, so compare them with equals rather than ==, and note that "07" and
         * "7" count as different values.
         */
        private String relation_id;
        private String role_id;
        private String class_name;
        private String role;
        private String kind_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRelation_id() {
            return relation_id;
        }

        public void setRelation_id(String relation_id) {
            this.relation_id = relation_id;
        }

        public String getRole_id() {
            return role_id;
        }

        public void setRole_id(String role_id) {
            this.role_id = role_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getKind_name() {
            return kind_name;
        }

        public void setKind_name(String kind_name) {
            this.kind_name = kind_name;
        }
    }
}
