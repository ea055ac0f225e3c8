/*
 * Pairs a data type name with its last update time, both strings.
 */
package com.garvitor.ibody.model.sync;

public class DataType {
	public String dataType;
	public String lastUpdateTime;
}
