package com.triggertrap.seekarc;

/**
 * Replacement for the arc seek bar's listener: b when a touch starts, a(arc, progress, fromUser)
 * as it moves, and a(arc) when it ends.
 */
public interface f {
	void a(SeekArc seekArc);

	void a(SeekArc seekArc, int progress, boolean fromUser);

	void b(SeekArc seekArc);
}
