/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: a SOAP element with named
 * properties, read by index or by name. A request's method is one; so is each reply element
 * that holds other elements.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> nomes = new ArrayList<String>();
	private final List<Object> valores = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		nomes.add(name);
		valores.add(value);
		return this;
	}

	public int getPropertyCount() {
		return valores.size();
	}

	public String getPropertyName(int index) {
		return nomes.get(index);
	}

	public Object getProperty(int index) {
		return valores.get(index);
	}

	public Object getProperty(String name) {
		int index = nomes.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return valores.get(index);
	}
}
