/*
 * Response pairing a timestamp with per-date wrappers that list updated data types.
 */
package com.garvitor.ibody.model.sync.dto;

public class SynUpdateDataRes {
	public String timestamp;
	public SynUpdateDataWraper[] synUpdateDataList;
}
