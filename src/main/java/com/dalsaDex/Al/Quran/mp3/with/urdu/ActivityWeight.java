/*
 * Immutable value pairing a component name with a long time and a float weight. Equality, hashing
 * and the text form are built from all three fields.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.ComponentName;

import java.math.BigDecimal;

public final class ActivityWeight {
	public final ComponentName activity;
	public final long time;
	public final float weight;

	public ActivityWeight(ComponentName componentName, long t, float w) {
		activity = componentName;
		time = t;
		weight = w;
	}

	/**
	 * ComponentName.unflattenFromString returns null for a string it cannot parse, which leaves
	 * activity null; equals and hashCode both handle that case.
	 */
	public ActivityWeight(String activityStr, long t, float w) {
		this(ComponentName.unflattenFromString(activityStr), t, w);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (getClass() != o.getClass())
			return false;
		ActivityWeight other = (ActivityWeight) o;
		if (activity == null) {
			if (other.activity != null)
				return false;
		} else if (!activity.equals(other.activity))
			return false;
		// Weights are compared by their int bits, so two NaN weights count as equal while 0.0f and
		// -0.0f do not, which keeps equals in step with hashCode.
		if (time != other.time)
			return false;
		else if (Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
			return false;
		return true;
	}

	@Override
	public final int hashCode() {
		int i = 0;
		if (activity != null)
			i = activity.hashCode();
		// The time term folds the high 32 bits into the low ones. For example, a null activity
		// with time 0 and weight 0f gives 31*(31*31+0)+0 = 29791.
		return (31 * (31 * (31 + i) + (int) (time ^ time >>> 32)) + Float.floatToIntBits(weight));
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("; activity:").append(activity);
		builder.append("; time:").append(time);
		// BigDecimal prints the exact binary value of the float, so a weight of 0.1f shows as
		// 0.100000001490116119384765625.
		builder.append("; weight:").append(new BigDecimal(weight));
		builder.append("]");
		return builder.toString();
	}
}
