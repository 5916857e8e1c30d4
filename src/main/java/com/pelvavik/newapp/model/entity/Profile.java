/*
 * Bag of public fields read and written directly; every field, including birthday and last_login,
 * is a String, with no accessors or conversion.
 */
package com.pelvavik.newapp.model.entity;

public class Profile {            //宝贝简档信息

	public String avatar;
	public String birthday;
	public String gender;
	public String icon;
	public String last_login;
	public String id;
	public String user_id;
	public String name;

	public String experience;
	public String free_from;
	public String free_end;
	public String skill_id;
	public String idle;
}
