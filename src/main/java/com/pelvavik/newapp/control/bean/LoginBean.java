/*
 * Holds the reply to login and role switching. data links a user_base account (the person) to a
 * kindergarten user through a relation that has its own id and a role code. The nested user_base
 * and user objects carry each side's profile, and user also carries its class. Some fields have
 * setters, so screens can change the held copy after an edit without waiting for a new reply.
 */
package com.pelvavik.newapp.control.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of user/login.do and user/change/role.do: the signed-in user as one relation (role) of a
 * user_base account to a kindergarten user.
 */
public class LoginBean {
    /**
     * status is a String here, whereas several other beans use an int.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The relation: id is the relation's own id, while user_base_id and user_id point to the two
     * sides that user_base and user describe in full.
     */
    public static class DataBean {
        /** The relation id. */
        private String id;
        /**
         * Should match user_base.getId(), but nothing here checks that it does.
         */
        private String user_base_id;
        private String user_id;
        /** "0" is a parent; any other role is a teacher. */
        private String role;
        private UserBaseBean user_base;
        private UserBean user;

        public String getId() {
            return id;
        }

        public String getUser_base_id() {
            return user_base_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRole() {
            return role;
        }

        public UserBaseBean getUser_base() {
            return user_base;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * The account-level profile, shared by every role the person has.
         */
        public static class UserBaseBean {
            private int id;
            private String name;
            private String head_img;
            private int sex;
            private String birthday;
            private String remark;
            private String phone;
            private String attent_total;
            private String fans_total;
            /**
             * The server's is_check flag, exposed read-only through isIs_check().
             */
            private boolean is_check;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * The setters on this class change only this in-memory copy, and the server is not
             * told; phone, fans_total and is_check can only be read.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getHead_img() {
                return head_img;
            }

            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getPhone() {
                return phone;
            }

            public String getAttent_total() {
                return attent_total;
            }

            public void setAttent_total(String attent_total) {
                this.attent_total = attent_total;
            }

            public String getFans_total() {
                return fans_total;
            }

            public boolean isIs_check() {
                return is_check;
            }
        }

        /**
         * The kindergarten-side user for the current role, which may differ from one role to the
         * next for the same account.
         */
        public static class UserBean {
            private int id;
            private String name;
            private String head_img;
            /**
             * The kindergarten and class are given as numeric ids; the class name comes from
             * classX.
             */
            private int kindergarten_id;
            private int class_id;
            /**
             * "class" is a Java keyword, so Gson maps the JSON key "class" to the field classX.
             */
            @SerializedName("class")
            private ClassBean classX;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getHead_img() {
                return head_img;
            }

            /**
             * Changes only this copy, the same as the UserBaseBean setters.
             */
            public void setHead_img(String head_img) {
                this.head_img = head_img;
            }

            public int getKindergarten_id() {
                return kindergarten_id;
            }

            public int getClass_id() {
                return class_id;
            }

            public ClassBean getClassX() {
                return classX;
            }

            /**
             * Only the name can be read; id has no getter.
             */
            public static class ClassBean {
                private int id;
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
