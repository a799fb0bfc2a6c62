/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: a reply element that holds
 * only text; toString() gives the text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

	private final String value;

	public SoapPrimitive(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
