/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: a SOAP Fault read from a
 * reply, thrown when the result is asked for.
 */
package org.ksoap2;

import java.io.IOException;

public class SoapFault extends IOException {

	private static final long serialVersionUID = 1L;

	public final String faultcode;
	public final String faultstring;

	public SoapFault(String faultcode, String faultstring) {
		// The message joins the code and the text, whereas kSOAP2's getMessage() gives only the
		// faultstring.
		super(faultcode + ": " + faultstring);
		this.faultcode = faultcode;
		this.faultstring = faultstring;
	}
}
