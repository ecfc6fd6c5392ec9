/*
 * Picks one of six fixed banner messages that point players to the gem store, and supplies a fixed
 * store message.
 */
package org.JR.jewels_worlds.tools;

import java.util.Random;

public class HTML5BannerTextRandomizer{
	public static String getMessage(){
		int messageNumber;
		// nextInt(6) yields 0 to 5, one per case, so the empty default never reaches the caller;
		// cases 0 and 3 hold identical text, making that message twice as likely as each of the
		// others.
		messageNumber=new Random().nextInt(6);
		String message="";
		switch(messageNumber){
		case 0:{
			message="NEED MORE GEMS?\n VISIT STORE TO\n   GET SOME!     ";
			break;
		}
		case 1:{
			message="STUCK ON A LEVEL?\n VISIT STORE TO\n  GET SOME GEMS! ";
			break;
		}
		case 2:{
			message="\t OUT OF GEMS? \n VISIT STORE TO\n  GET SOME GEMS! ";
			break;
		}
		case 3:{
			message="NEED MORE GEMS?\n VISIT STORE TO\n   GET SOME!     ";
			break;
		}
		case 4:{
			message="  NEED HELP?   \n  GET GEMS TO  \nTO BUY POWERUPS! ";
			break;
		}
		case 5:{
			message="    STUCK?     \n   GEMS WILL   \n   HELP YOU!     ";
			break;
		}
		}
		return message;
	}
	public static String getStoreMessage(){
		return "   NEED CODE?   \n      VISIT     \n    GEM-STORE!    ";
	}
}
