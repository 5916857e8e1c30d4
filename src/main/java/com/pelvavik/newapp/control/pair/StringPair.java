/*
 * Holds two strings. first is also a public mutable field, while second is private and only the
 * constructor sets it.
 */
package com.pelvavik.newapp.control.pair;

public class StringPair {
    public String  first;
    private String second;
    public StringPair(String first, String second){
        this.first =  first;
        this.second = second;
    }

    public  String getSecond(){
        return  this.second;
    }
    public  String getFirst(){
        return  this.first;
    }

}
