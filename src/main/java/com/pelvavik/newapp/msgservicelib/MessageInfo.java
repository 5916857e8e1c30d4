/*
 * A serializable record of one message: date, time, serial number, cyclicity byte, id list, text
 * and value. value starts at 0 and the object fields start null.
 */
package com.pelvavik.newapp.msgservicelib;

import java.io.Serializable;
import java.util.List;

public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 7981560250804078637L;
	
	public String date;
	public String time;
	public String sn;
	public byte cyclicity;
	public List<String> id;
	public String message;
	public int value = 0;
}
