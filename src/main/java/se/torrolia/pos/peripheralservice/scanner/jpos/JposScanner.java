/*
 * Adds the JavaPOS scanner members to JposPeripheral, plus a logical name and an isOpen check.
 * Data reaches registered DataListeners only while data events are enabled, and with auto-disable
 * on the device turns itself off after each read. When decode data is set, getScanDataLabel holds
 * the decoded label, and getScanData holds the unprocessed data.
 */
package se.torrolia.pos.peripheralservice.scanner.jpos;

import jpos.JposException;
import jpos.events.DataListener;
import jpos.events.ErrorListener;

public interface JposScanner extends JposPeripheral {

		public String getLogicalName();

		public void setLogicalName(String logicalName);

		public void addDataListener(DataListener dataListener) throws JposException;

		public void removeDataListener(DataListener dataListener) throws JposException;

		public void addErrorListener(ErrorListener errorListener);

		public void removeErrorListener(ErrorListener errorListener);

		public void setDecodeData(boolean decode) throws JposException;

		public void setAutoDisable(boolean autoDisable) throws JposException;

		public void setDataEventEnabled(boolean enable) throws JposException;

		public byte[] getScanDataLabel() throws JposException;

		public byte[] getScanData() throws JposException;

		public int getScanDataType() throws JposException;

		public void directIO(int command, int[] pData, Object pString) throws JposException;

		public void clearInput() throws JposException;

		public boolean isOpen();
}
