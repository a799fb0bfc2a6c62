/*
 * Stand-in for kSOAP2 (org.ksoap2), which no registry here serves: posts a SOAP 1.1 request
 * through java.net (so the JVM's proxy settings apply) and hands the reply stream to
 * parseResponse(), which by default reads it into the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class HttpTransportSE {

	protected final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		SoapObject metodo = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(SoapEnvelope.ENV).append("\"><soap:Body>");
		xml.append("<n0:").append(metodo.getName()).append(" xmlns:n0=\"").append(escapar(metodo.getNamespace())).append("\">");
		for (int i = 0; i < metodo.getPropertyCount(); i++) {
			String nome = (dotNet ? "n0:" : "") + metodo.getPropertyName(i);
			// A null value is sent as the text "null", whereas kSOAP2 sends an empty element
			// marked i:null="true".
			xml.append('<').append(nome).append('>').append(escapar(String.valueOf(metodo.getProperty(i))));
			xml.append("</").append(nome).append('>');
		}
		xml.append("</n0:").append(metodo.getName()).append("></soap:Body></soap:Envelope>");
		byte[] pedido = xml.toString().getBytes(StandardCharsets.UTF_8);

		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		conexao.setRequestMethod("POST");
		conexao.setDoOutput(true);
		conexao.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// The action is wrapped in quotes here, whereas kSOAP2 sends it as given, or as an empty
		// quoted pair when it is null.
		conexao.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conexao.setFixedLengthStreamingMode(pedido.length);
		OutputStream saida = conexao.getOutputStream();
		saida.write(pedido);
		saida.close();
		// A SOAP Fault comes back with HTTP 500, and its body is read like any other reply.
		InputStream resposta = conexao.getResponseCode() >= 400 ? conexao.getErrorStream() : conexao.getInputStream();
		if (resposta == null) {
			throw new IOException("HTTP " + conexao.getResponseCode());
		}
		try {
			parseResponse(envelope, resposta);
		} finally {
			resposta.close();
			conexao.disconnect();
		}
	}

	protected void parseResponse(SoapEnvelope envelope, InputStream is) throws XmlPullParserException, IOException {
		Element raiz;
		try {
			DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
			fabrica.setNamespaceAware(true);
			raiz = fabrica.newDocumentBuilder().parse(is).getDocumentElement();
		} catch (SAXException e) {
			throw new XmlPullParserException(e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new XmlPullParserException(e.getMessage());
		}
		Element corpo = primeiroFilho(raiz, "Body");
		Element conteudo = corpo == null ? null : primeiroFilho(corpo, null);
		if (conteudo == null) {
			throw new XmlPullParserException("SOAP reply without a body element");
		}
		if (conteudo.getLocalName().equals("Fault")) {
			Element codigo = primeiroFilho(conteudo, "faultcode");
			Element texto = primeiroFilho(conteudo, "faultstring");
			envelope.bodyIn = new SoapFault(codigo == null ? "" : codigo.getTextContent(), texto == null ? "" : texto.getTextContent());
		} else {
			envelope.bodyIn = ler(conteudo);
		}
	}

	/** An element with child elements becomes a SoapObject, one property per child; one with only text, a SoapPrimitive. */
	private static Object ler(Element elemento) {
		if (primeiroFilho(elemento, null) == null) {
			return new SoapPrimitive(elemento.getTextContent());
		}
		SoapObject objeto = new SoapObject(elemento.getNamespaceURI(), elemento.getLocalName());
		for (Node no = elemento.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element) {
				objeto.addProperty(no.getLocalName(), ler((Element) no));
			}
		}
		return objeto;
	}

	private static Element primeiroFilho(Element pai, String nomeLocal) {
		for (Node no = pai.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element && (nomeLocal == null || nomeLocal.equals(no.getLocalName()))) {
				return (Element) no;
			}
		}
		return null;
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
