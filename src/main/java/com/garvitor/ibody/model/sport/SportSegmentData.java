/*
 * Holds a track id with start and end names and times for one segment. Instances sort by startTime
 * string.
 */
package com.garvitor.ibody.model.sport;

public class SportSegmentData implements Comparable<SportSegmentData>  {
	public long trackId;

	public String startName;
	public String endName;
	public String startTime;
	public String endTime;
	
	@Override
	public int compareTo(SportSegmentData another) {
        return this.startTime.compareTo(another.startTime);
    }
}
