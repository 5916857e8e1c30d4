/*
 * Empty type with no fields or methods; instances carry no data.
 */
package com.pelvavik.newapp.model.entity;

public class BabyOnlineBean {
}
