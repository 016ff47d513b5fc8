/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen;

public class PLevel {
	public enum Type { X, Y, PRESSURE }
}
