/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: a SOAP 1.1 envelope, with
 * the request body to send (bodyOut) and the reply body read back (bodyIn).
 */
package org.ksoap2;

public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Object bodyIn;

	/** Only SOAP 1.1 (VER11) is spoken. */
	public SoapEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}
}
