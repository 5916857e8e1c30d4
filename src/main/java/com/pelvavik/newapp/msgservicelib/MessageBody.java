/*
 * Parses a JSON message string into public fields, which default to "" or 0 when a key is absent
 * or JSON null. Top-level keys fill the protocol fields: operation, type, auth, sequence numbers,
 * app, gid and cmd. A "content" object then fills the descriptive fields. If content is an array
 * whose first element has type "NameID", the whole array is kept as text in nameIdList and parsing
 * stops. Any exception is logged and ends parsing, so fields read before the failing key keep
 * their values.
 */
package com.pelvavik.newapp.msgservicelib;

import android.util.Log;

import com.pelvavik.newapp.baselib.control.util.LogUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageBody implements Serializable{
	//define constant
	private static final String TAG = "Msg Service/MessageBody";

    /**
     * Keeps the raw input for toString. It is null when built with the no-argument constructor or
     * given a null string.
     */
    public String mSrcString = null;

    //Msg_op
    public String msg_op = "";
    //Msg_type
    public String msg_type = "";
    //Msg_aut
    public String aut_id = "";
    public String msg_aut = "";
    //Content
    public String app = "";
    public String gid = "";
    public String name = "";

    public String type = "";
    public String mode = "";
    public String description = "";
    public String date = "";
    public String time = "";
    public String url = "";
    public String fileid = "";

    public String id = "";
    public String cmd = "";
    public String pwd = "";

    // For sync field:  name/ID  list specially
    public String nameIdList = "";

    /**
     * Holds the content "value". haveValue tells whether the key was present, since 0 is itself a
     * valid value.
     */
    public int value = 0;
    /**
     * A bitmask where each entry n of the content "cyclicity" array sets bit n, e.g. [1, 3] gives
     * 0b1010 = 10.
     */
    public int cyclicity = 0;

    //Type_aut
    public int aut_sts = 0;

    //Type_msg
    public int msg_sn = 0;
    public int msg_sum = 0;
    public int snd_sts = 0;    
    
    //Type_snd
    public int snd_last_sn = 0;
    
    //Flag
    public boolean haveContent = false;
    public boolean haveValue = false;
    
    /**
     * True only when content was a NameID array. In that case every per-content field keeps its
     * default.
     */
    public boolean contentNameList = false;


	/**
	 * Resets fields to the same defaults as their initializers. pwd and cyclicity are not listed
	 * and rely on their initializers.
	 */
	public MessageBody() {
		msg_op = "";
		msg_type = "";
		aut_id = "";
		msg_aut = "";
		name = "";
		type = "";
		mode = "";
		description = "";
		date = "";
		time = "";
		url = "";
		fileid = "";
		id = "";
		nameIdList = "";
		value = 0;
		aut_sts = 0;
		msg_sn = 0;
		msg_sum = 0;
		snd_sts = 0;
		gid = "";
		app = "";
		cmd = "";
		snd_last_sn = 0;
		haveValue = false;
		contentNameList = false;
		haveContent = false;
		haveValue = false;
		mSrcString = null;
	}

	public MessageBody(final String body) {
		mSrcString = body;
		// With null input every field keeps its default and only an error is logged.
		if (mSrcString == null) {
			Log.e(TAG, "MessageBody: input is null");
			return;
		}
		try {
			// A malformed string throws here, and the outer catch swallows it with all fields at
			// their defaults.
			JSONObject jsbody = new JSONObject(mSrcString);

			if (jsbody.has("msg_op") && !jsbody.isNull("msg_op")) {
				msg_op = jsbody.getString("msg_op");
			}			
			if (jsbody.has("msg_aut") && !jsbody.isNull("msg_aut")) {
				msg_aut = jsbody.getString("msg_aut");
			}
			if (jsbody.has("aut_id") && !jsbody.isNull("aut_id")) {
				aut_id = jsbody.getString("aut_id");
			}
			if (jsbody.has("msg_type") && !jsbody.isNull("msg_type")) {
				msg_type = jsbody.getString("msg_type");
			}
			//type_aut
			if (jsbody.has("aut_sts") && !jsbody.isNull("aut_sts")) {
				aut_sts = jsbody.getInt("aut_sts");
			}
			//type_msg
			if (jsbody.has("msg_sn") && !jsbody.isNull("msg_sn")) {
				msg_sn = jsbody.getInt("msg_sn");
				Debug("msg_sn " + msg_sn);
			}
			// Read after msg_sn, so when both keys are present sync_index wins.
			if (jsbody.has("sync_index") && !jsbody.isNull("sync_index")) {
				msg_sn = jsbody.getInt("sync_index");
				Debug("sync_index " + msg_sn);
			}
			if (jsbody.has("msg_sum") && !jsbody.isNull("msg_sum")) {
				msg_sum = jsbody.getInt("msg_sum");
				Debug("msg_sum " + msg_sum);
			}
			if (jsbody.has("snd_sts") && !jsbody.isNull("snd_sts")) {
				snd_sts = jsbody.getInt("snd_sts");
			}
			if (jsbody.has("app") && !jsbody.isNull("app")) {
				app = jsbody.getString("app");
			}
			if (jsbody.has("gid") && !jsbody.isNull("gid")) {
				Debug("gid " + jsbody.getString("gid"));
				gid = jsbody.getString("gid");
			}
			if (jsbody.has("cmd") && !jsbody.isNull("cmd")) {
				cmd = jsbody.getString("cmd");
			}
			if (jsbody.has("snd_last_sn") && !jsbody.isNull("snd_last_sn")) {
				snd_last_sn = jsbody.getInt("snd_last_sn");
			}

			//content
			if (jsbody.has("content") && !jsbody.isNull("content")) {
				// Set before the content's shape is checked, so it is true even for an empty
				// object or an array that yields nothing.
				haveContent = true;
				JSONObject jscontent = null;
				// getJSONObject throws when content is an array, and the catch falls back to array
				// handling.
				try {
					jscontent = jsbody.getJSONObject("content");
				} catch (JSONException e) {
					// If content is neither an object nor an array, this throws again and the
					// outer catch ends parsing.
					JSONArray jscontent_array = jsbody.getJSONArray("content");
					if (jscontent_array != null && jscontent_array.length() > 0) {
						// Only the first array element is parsed into fields. The NameID case
						// keeps the whole array.
						jscontent = jscontent_array.getJSONObject(0);
						if ( (jscontent.has("type") && !jscontent.isNull("type"))
								&& (jscontent.getString("type").compareToIgnoreCase("NameID")==0)) {
							contentNameList = true;
							nameIdList = jscontent_array.toString();
							Log.d(TAG, "content array:"+nameIdList);
							// Returning here is safe because every top-level key was read before
							// content.
							return;
						}
					}
				}
				// An empty content object is skipped, leaving every content field at its default.
				if (jscontent != null && jscontent.length() > 0) {
					Debug("content :" + jscontent.toString());
					// name
		   			if (jscontent.has("name") && !jscontent.isNull("name")) {
						name = jscontent.getString("name");
						Debug("name: " + name);
					}
	    			// type
	    			if (jscontent.has("type") && !jscontent.isNull("type")) {
						type = jscontent.getString("type");
						Debug("type: "+type);
					}
	    			// mode
					if (jscontent.has("mode") && !jscontent.isNull("mode")) {
						mode = jscontent.getString("mode");
						Debug("mode: "+mode);
					}
		   			// desc
		   			if (jscontent.has("desc") && !jscontent.isNull("desc")) {
		   				description = jscontent.getString("desc");
		   			Debug("desc: "+description);
		   			}
		   			// date
		   			if (jscontent.has("date") && !jscontent.isNull("date")) {
		   				date = jscontent.getString("date");
		   			Debug("date: "+date);
		   			}
		   			// time
		   			if (jscontent.has("time") && !jscontent.isNull("time")) {
		   				time = jscontent.getString("time");
		   			Debug("time: "+time);
		   			}
		   			// url
		   			if (jscontent.has("url") && !jscontent.isNull("url")) {
		   				url = jscontent.getString("url");
		   			Debug("url: "+url);
		   			}
		   			// fileid
					if (jscontent.has("fileid") && !jscontent.isNull("fileid")) {
						fileid = jscontent.getString("fileid");
					Debug("fileid" + fileid);
					}
					if (jscontent.has("id") && !jscontent.isNull("id")) {
						Debug("content.id = " + jscontent.getString("id"));
						// The literal text "null", in any case, is skipped and id stays "".
						if(!jscontent.getString("id").equalsIgnoreCase("null")) {
							try {
								// id is stored as JSON text whatever its shape: an array like
								// ["a","b"] keeps its brackets, an object keeps its braces, and a
								// number 42 becomes "42".
								JSONArray jsids = jscontent.getJSONArray("id");
								id = jsids.toString();
							} catch (JSONException e) {
								try {
									JSONObject jsid = jscontent.getJSONObject("id");
									id = jsid.toString();
								} catch (JSONException e1) {
									id = jscontent.getString("id");
								}
							}
							Debug("id " + id);
						}
					}
					if (jscontent.has("pwd") && !jscontent.isNull("pwd")) {
						pwd = jscontent.getString("pwd");
						Debug("pwd: "+pwd);
					}	
					//content [{"value":2}]
					if (jscontent.has("value")) {
						value = jscontent.getInt("value");
						haveValue = true;
						Debug("value = " + value);
					}
					if (jscontent.has("cyclicity")) {
						try{
							JSONArray jscycle = jscontent.getJSONArray("cyclicity");
							for(int i=0; i<jscycle.length(); i++){
								int value = jscycle.getInt(i);
								// Java masks an int shift count to 5 bits, so an entry of 33 sets
								// bit 1. Example: [0, 6] gives 1 | 64 = 65.
								cyclicity |= (1 << value);
							}
						} catch (JSONException e) {
							// A non-array value or a non-integer element resets the mask to 0,
							// discarding bits already set by earlier elements.
							cyclicity = 0;
						}
						Debug("cyclicity" + cyclicity);
					}					
				}
			}
		} catch (Exception e) {
			// Catching every exception means partial results stay in the fields and the caller
			// gets no error signal.
			LogUtil.error(TAG, "parse MessageBody is err :" + e.getMessage());
		}
	}

	@Override
	public String toString() {
		// Returns the exact input text, which is null when none was given.
		return mSrcString;
	}

	// debug output is disabled
	private void Debug( String msg )
	{
	}
}
