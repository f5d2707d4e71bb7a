/*
 * Pairs a ResolveInfo with a float weight so entries sort heaviest first. compareTo, equals and
 * hashCode use only weight, so entries with different ResolveInfo but equal weight count as equal.
 */
package com.dalsaDex.Al.Quran.mp3.with.urdu;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

public final class ResolvedActivityWeight implements Comparable {
	
	final ActivityHistory owner;
	
	public final ResolveInfo resolveInfo;
	
	/**
	 * Mutable, so changing it after sorting or hashing changes order and hash.
	 */
	public float weight;
	
   public ResolvedActivityWeight(ActivityHistory owner,ResolveInfo resolveinfo) {
	   this.owner  = owner;
		resolveInfo = resolveinfo;
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public final int compareTo(Object other) {
		
		// Subtracts this weight's bit pattern from the other's, giving descending order; for
		// non-negative floats bit patterns order like the values. Example: 2.0 and 1.0 sort with
		// 2.0 first.
		return Float.floatToIntBits(((ResolvedActivityWeight)other).weight) - Float.floatToIntBits(weight);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null ) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ResolvedActivityWeight other = (ResolvedActivityWeight)obj;
	    // Bits are compared rather than values, so two NaNs with the same bits are equal.
	    if(Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight)) {
	    	return false;
	    }
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		// Uses the same bits as equals, so equal entries hash alike.
		return Float.floatToIntBits(weight) + 31;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("resolveInfo:").append(resolveInfo.toString());
		// BigDecimal prints the float's exact binary value, so 0.1f shows its full decimal
		// expansion.
		sb.append("; weight:").append(new BigDecimal(weight));
		return sb.append("]").toString();
	}
  
}
