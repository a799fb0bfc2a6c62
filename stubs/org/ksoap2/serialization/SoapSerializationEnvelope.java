/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: the envelope whose result
 * is the first element inside the reply's body element, or a SoapFault thrown.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/** With .NET services the method's properties are written in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject corpo = (SoapObject) bodyIn;
		// With several properties, this returns only the first, whereas kSOAP2 returns a Vector of
		// all of them.
		return corpo.getPropertyCount() == 0 ? null : corpo.getProperty(0);
	}
}
