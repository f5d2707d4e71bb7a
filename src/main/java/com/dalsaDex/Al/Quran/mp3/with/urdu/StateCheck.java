/*
 * Declares one boolean query, isReady, for implementers to report readiness.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

public interface StateCheck {
	boolean isReady();
}
