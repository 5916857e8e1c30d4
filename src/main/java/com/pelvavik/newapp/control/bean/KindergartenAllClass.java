/*
 * Holds a status, a message and a list of classes in public fields; each class has an id, a name
 * and a select flag.
 */
package com.pelvavik.newapp.control.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 园长下的所有班级
 */

public class KindergartenAllClass implements Serializable {
    public int status;
    public String msg;
    public LinkedList<KindergartenClass> data;
    
    /**
     * This is a non-static inner class, so each instance needs an enclosing object, as in all.new
     * KindergartenClass(), and serializing one also writes that enclosing object.
     */
    public class KindergartenClass implements Serializable {
        public int id;
        public String class_name;
        public boolean select;

        @Override
        public String toString() {
            return "KindergartenClass{" +
                    "id=" + id +
                    ", class_name='" + class_name + '\'' +
                    ", select=" + select +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "KindergartenAllClass{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
