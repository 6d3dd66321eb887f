/*
 * Declares the common JavaPOS device controls that scanner code calls. Under JavaPOS, a device is
 * opened, claimed and then enabled, and it is released and closed in reverse order. checkHealth
 * must run before getCheckHealthText reports its result.
 */
package se.torrolia.pos.peripheralservice.scanner.jpos;

import jpos.JposException;

public interface JposPeripheral {

	void open() throws JposException;

	void close() throws JposException;

	void claim(int timeout) throws JposException;

	void release() throws JposException;

	void setDeviceEnabled(boolean deviceEnabled) throws JposException;

	boolean getDeviceEnabled() throws JposException;

	boolean getClaimed() throws JposException;

	void checkHealth(int level) throws JposException;

	String getCheckHealthText() throws JposException;

	int getState();

	String getDeviceControlDescription() throws JposException;

	int getDeviceControlVersion() throws JposException;

	String getDeviceServiceDescription() throws JposException;

	int getDeviceServiceVersion() throws JposException;

	String getPhysicalDeviceName() throws JposException;

	String getPhysicalDeviceDescription() throws JposException;
}
