/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen;

public class PButton {
	public enum Type { CONTROL }

	private final Type type;
	/** true while the button is held. */
	public final boolean value;

	public PButton(Type type, boolean value) {
		this.type = type;
		this.value = value;
	}

	public Type getType() {
		return type;
	}
}
