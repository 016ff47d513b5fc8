/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen;

public class PKind {
	public enum Type { CURSOR, STYLUS, ERASER }

	private final Type type;

	public PKind(Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
