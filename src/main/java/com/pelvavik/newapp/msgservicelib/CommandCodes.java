/*
 * Maps command names to numeric codes and back through two hand-kept tables that must be edited
 * together when a command is added. Names match case-insensitively, and codes are grouped with
 * gaps: 0–12, 20–23, 30–34, 47 and 56–58.
 */
package com.pelvavik.newapp.msgservicelib;

public class CommandCodes {
	public static int toCode(String key) {
		// Matching ignores case, so "forward" gives 1. A null key throws NullPointerException
		// because equalsIgnoreCase is called on it.
		if(	key.equalsIgnoreCase("STOP")) return 0;
		else if(key.equalsIgnoreCase("FORWARD")) return 1;
		else if(key.equalsIgnoreCase("BACK")) return 2;
		else if(key.equalsIgnoreCase("LEFT")) return 3;
		else if(key.equalsIgnoreCase("RIGHT")) return 4;
		else if(key.equalsIgnoreCase("RETURN")) return 5;
		else if(key.equalsIgnoreCase("CANCEL")) return 6;
		else if(key.equalsIgnoreCase("SPEED")) return 7;
		else if(key.equalsIgnoreCase("STATUS")) return 8;
		else if(key.equalsIgnoreCase("DANCE")) return 9;
		else if(key.equalsIgnoreCase("AUTO")) return 10;
		else if(key.equalsIgnoreCase("VERSION")) return 11;
		else if(key.equalsIgnoreCase("REAR")) return 12;
		
		else if(key.equalsIgnoreCase("SHOT")) return 20;
		else if(key.equalsIgnoreCase("RECA")) return 21;
		else if(key.equalsIgnoreCase("RECV")) return 22;
		else if(key.equalsIgnoreCase("RECSTP")) return 23;
		
		else if(key.equalsIgnoreCase("TRACK")) return 30;
		else if(key.equalsIgnoreCase("TRACKSTP")) return 31;
		else if(key.equalsIgnoreCase("PLAY_VIDEO")) return 32;
		else if(key.equalsIgnoreCase("PLAY_AUDIO")) return 33;
		else if(key.equalsIgnoreCase("TRACKINIT")) return 34;

		else if(key.equalsIgnoreCase("PLAY_CLOUD_VIDEO")) return 47;

		else if(key.equalsIgnoreCase("CIRCLE")) return 56;
		else if(key.equalsIgnoreCase("TURNAROUND")) return 57;
		else if(key.equalsIgnoreCase("SHIFT")) return 58;

		// An unknown name gives -1, which toName turns into an empty string.
		return -1;
	}
	
	public static String toName(int code) {
		// The inverse of toCode, always returning the uppercase spelling, e.g.
		// toName(toCode("rear")) gives "REAR".
		switch(code) {
		case 0: return "STOP";
		case 1: return "FORWARD";
		case 2: return "BACK";
		case 3: return "LEFT";
		case 4: return "RIGHT";
		case 5: return "RETURN";
		case 6: return "CANCEL";
		case 7: return "SPEED";
		case 8: return "STATUS";
		case 9: return "DANCE";
		case 10: return "AUTO";
		case 11: return "VERSION";
		case 12: return "REAR";
			
		case 20: return "SHOT";
		case 21: return "RECA";
		case 22: return "RECV";
		case 23: return "RECSTP";

		case 30: return "TRACK";
		case 31: return "TRACKSTP";
		case 32: return "PLAY_VIDEO";
		case 33: return "PLAY_AUDIO";
		case 34: return "TRACKINIT";
			
		case 47: return "PLAY_CLOUD_VIDEO";

		case 56: return "CIRCLE";
		case 57: return "TURNAROUND";
		case 58: return "SHIFT";

		// Any code not in the table, including -1, gives an empty string.
		default: return "";
		}
	}
}
