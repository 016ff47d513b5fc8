/*
 * Stand-in for the JPen tablet library, which no reachable registry serves. No tablet device is
 * read: the mouse's part is done for real (see PenManager). See README.md.
 */
package jpen.event;

import jpen.PButtonEvent;
import jpen.PKindEvent;
import jpen.PLevelEvent;
import jpen.PScrollEvent;

public interface PenListener {
	void penButtonEvent(PButtonEvent ev);
	void penKindEvent(PKindEvent ev);
	void penLevelEvent(PLevelEvent ev);
	void penScrollEvent(PScrollEvent ev);
	void penTock(long availableMillis);
}
