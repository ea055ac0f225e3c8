/*
 * Contract for device commands: getCommand builds the outgoing bytes and decode reads a reply.
 */
package com.garvitor.ibody.model.device;

public interface DeviceMessage {

	public byte[] getCommand ();

	public byte[] encode ();

    public DeviceMessage decode (byte[] value);
}
