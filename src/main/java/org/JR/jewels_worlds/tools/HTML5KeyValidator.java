/*
 * Checks, prices and creates eight-character gem codes. validateKey tests each position against a
 * fixed pattern, getGemAmount reads the gem count from the first character, and generateKey builds
 * a code that meets the same pattern for a chosen type. No record of used codes is kept here;
 * SaverTool's saveHMTL5key and isHTML5keyUsed hold that.
 */
package org.JR.jewels_worlds.tools;

public class HTML5KeyValidator{
	
	/**
	 * The key must not be null, since the length check runs outside the try block.
	 */
	public static boolean validateKey(String key){
		if(key.length()!=8){
			return false;
		}
		try{
			boolean result=true;
			
			if(key.charAt(0)!='B'&&key.charAt(0)!='E'&&key.charAt(0)!='H'&&key.charAt(0)!='Q'){
				result=false;
			}
			
			// parseInt on a non-digit throws NumberFormatException, which the catch turns into
			// false. The digit rules are 1 to 4 at position 1, 5 to 9 at position 2, 3 to 5 at
			// position 4 and 1 to 9 at position 7; for example "E37A4Fx2" passes.
			if(Integer.parseInt(Character.toString(key.charAt(1)))<=0||Integer.parseInt(Character.toString(key.charAt(1)))>=5){
				result=false;
			}
			if(Integer.parseInt(Character.toString(key.charAt(2)))<=4||Integer.parseInt(Character.toString(key.charAt(2)))>=10){
				result=false;
			}
			if(key.charAt(3)!='A'){
				result=false;
			}
			if(Integer.parseInt(Character.toString(key.charAt(4)))<=2||Integer.parseInt(Character.toString(key.charAt(4)))>=6){
				result=false;
			}
			if(key.charAt(5)!='F'){
				result=false;
			}
			if(key.charAt(6)!='c'&&key.charAt(6)!='x'&&key.charAt(6)!='y'){
				result=false;
			}
			if(Integer.parseInt(Character.toString(key.charAt(7)))<=0||Integer.parseInt(Character.toString(key.charAt(7)))>=10){
				result=false;
			}
			return result;
		}catch(Exception e){
			return false;
		}
	}
	
	/**
	 * Meant for a key that passed validateKey; any other first character gives 0 gems, while
	 * "E37A4Fx2" gives 200.
	 */
	public static int getGemAmount(String key){
		int amount=0;
		switch(key.charAt(0)){
		case 'B':{
			amount=100;
			break;
		}
		case 'E':{
			amount=200;
			break;
		}
		case 'H':{
			amount=300;
			break;
		}
		case 'Q':{
			amount=400;
			break;
		}
		}
		return amount;
	}
	
	/**
	 * Types 0 to 3 give the prefixes B, E, H and Q; any other type adds no prefix, so the result
	 * has seven characters and validateKey rejects it.
	 */
	public static String generateKey(int type){
		String key="";
		if(type==0){
			key+="B";
		}
		if(type==1){
			key+="E";
		}
		if(type==2){
			key+="H";
		}
		if(type==3){
			key+="Q";
		}
		// Each range matches the corresponding check in validateKey, so a generated key of types 0
		// to 3 validates.
		key+=getRandomBetween(1,4);
		key+=getRandomBetween(5,9);
		key+="A";
		key+=getRandomBetween(3,5);
		key+="F";
		key+=getLetter(getRandomBetween(1,3));
		key+=getRandomBetween(1,9);
		return key;
	}
	/**
	 * Inclusive at both ends: Math.random() is below 1, so for 1 to 4 the product is below 4, the
	 * cast gives 0 to 3, and adding min gives 1 to 4.
	 */
	private static int getRandomBetween(int min,int max){
		int RandomNumber=min+(int)(Math.random()*((max-min)+1));
		return RandomNumber;
	}
	/**
	 * Maps 1, 2 and 3 to the three letters validateKey accepts at position 6; any other number
	 * gives an empty string.
	 */
	private static String getLetter(int number){
		String letter="";
		switch(number){
		case 1:{
			letter="c";
			break;
		}
		case 2:{
			letter="x";
			break;
		}
		case 3:{
			letter="y";
			break;
		}
		}
		return letter;
	}
}
