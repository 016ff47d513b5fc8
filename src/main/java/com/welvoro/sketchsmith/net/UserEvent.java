package com.welvoro.sketchsmith.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;

/*
 * 
 * A UserEvent packet consists of a number of key/value pairs
 * 
 * 
 */

public class UserEvent extends Hashtable<String, String> {

	/**
	 * Values for the event type a packet carries.
	 */
	public static final int EVENT_TYPE_DRAGGED = 0;
	public static final int EVENT_TYPE_RELEASED = 1;
	public static final int EVENT_TYPE_HOVERED = 2;
	
	public UserEvent(){
		
	}
	
	/**
	 * Writes the start marker, then each key and its value on separate lines, then the end marker.
	 * Keys or values that contain a line break, or that equal a marker, would shift the pairing
	 * when read back. A write that fails throws, so the caller knows the packet was not sent.
	 */
	public void writeToStream(OutputStream out) throws IOException{
		Enumeration<String> keys = keys();
		PrintStream ps = new PrintStream(out);
		ps.println("!**{START_PACKET}-**!");
		while(keys.hasMoreElements()){
			String key = keys.nextElement();
			ps.println(key);
			ps.println(get(key));
		}
		ps.println("!**{END_PACKET}-**!");
		ps.flush();
		// PrintStream keeps its errors to itself; checkError reports them.
		if(ps.checkError()) throw new IOException("Could not write the packet");
	}
	
	public static UserEvent readFromStream(BufferedReader in) throws IOException{
		UserEvent u = new UserEvent();
		String input = null;
		boolean onKey = true;
		String key = null;
		// Returns null at end of stream. A first line that is not the start marker is logged, and
		// an empty event is returned.
		if((input = in.readLine()) == null) return null;
		if(!input.equals("!**{START_PACKET}-**!")) {
			System.err.println("Warning: Packet conains rougue data: \"" + input + "\"");
		}	
		else {
			while((input = in.readLine()) != null){
				// A key with no value before the end marker is dropped.
				if(input.equals("!**{END_PACKET}-**!")) break;
				if(onKey){
					key = input;
				}
				else u.put(key, input);
				onKey = !onKey;
			}
			// A packet cut off before its end marker is thrown away whole.
			if(input == null) return null;
		}
		return u;
	}
	
	public int putIntValue(String key, int value){
		put(key,Integer.toString(value));
		return value;
	}
	
	public int getIntValue(String key){
		// A missing key throws NumberFormatException.
		return Integer.parseInt(get(key));
	}
	
	public boolean getBoolValue(String key){
		// A missing key gives false.
		return Boolean.parseBoolean(get(key));
	}
	
	public void putDoubleValue(String key, double value){
		put(key,Double.toString(value));
	}
	
	public double getDoubleValue(String key){
		return Double.parseDouble(get(key));
	}
}
