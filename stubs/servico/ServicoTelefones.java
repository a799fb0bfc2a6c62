/*
 * Stand-in for the SOAP 1.1 service of police and public-safety units that PontosTelefoneDaos
 * calls, which can't be had here. JDK only. It answers TodoPontos, TodoPontosComData and
 * Cidades from a data file (unidades.xml beside this file) in the .NET reply shape; anything
 * else gets a SOAP Fault. The app reaches it through the JVM's proxy setting
 * (http.proxyHost/http.proxyPort pointing at this machine).
 *
 *   java -cp target/classes servico.ServicoTelefones [port] [data file]
 */
package servico;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServicoTelefones {

	public static final String DADOS = "stubs/servico/unidades.xml";

	private final List<Element> unidades = new ArrayList<Element>();
	private final HttpServer servidor;

	public ServicoTelefones(int porta, File dados) throws Exception {
		NodeList lista = ler(new FileInputStream(dados)).getElementsByTagName("PontosTelefone");
		for (int i = 0; i < lista.getLength(); i++) {
			unidades.add((Element) lista.item(i));
		}
		servidor = HttpServer.create(new InetSocketAddress(porta), 0);
		servidor.createContext("/", this::atender);
		servidor.start();
	}

	public int porta() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	public static void main(String[] args) throws Exception {
		ServicoTelefones servico = new ServicoTelefones(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
				new File(args.length > 1 ? args[1] : DADOS));
		System.out.println("Servico de telefones na porta " + servico.porta());
	}

	private void atender(HttpExchange troca) throws IOException {
		int codigo = 200;
		StringBuilder corpo = new StringBuilder();
		try {
			Element corpoPedido = (Element) ler(troca.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0);
			Element metodo = (Element) corpoPedido.getElementsByTagName("*").item(0);
			String operacao = metodo.getLocalName();
			StringBuilder resultado = new StringBuilder();
			if (operacao.equals("TodoPontos")) {
				for (Element unidade : unidades) {
					if (!texto(unidade, "Status").equals("0")) {
						escrever(unidade, resultado);
					}
				}
			} else if (operacao.equals("TodoPontosComData")) {
				String desde = texto(metodo, "dataAlteracao");
				for (Element unidade : unidades) {
					if (texto(unidade, "DataAlteracao").compareTo(desde) > 0) {
						escrever(unidade, resultado);
					}
				}
			} else if (operacao.equals("Cidades")) {
				Map<String, Element> cidades = new LinkedHashMap<String, Element>();
				for (Element unidade : unidades) {
					Element cidade = (Element) unidade.getElementsByTagName("PontoCidade").item(0);
					cidades.putIfAbsent(texto(cidade, "Nome"), cidade);
				}
				for (Element cidade : cidades.values()) {
					escrever(cidade, resultado);
				}
			} else {
				throw new IllegalArgumentException("unknown operation " + operacao);
			}
			corpo.append('<').append(operacao).append("Response xmlns=\"").append(metodo.getNamespaceURI()).append("\"><");
			corpo.append(operacao).append("Result>").append(resultado).append("</").append(operacao).append("Result></");
			corpo.append(operacao).append("Response>");
		} catch (Exception e) {
			codigo = 500;
			corpo.setLength(0);
			corpo.append("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>");
			corpo.append(escapar(String.valueOf(e.getMessage()))).append("</faultstring></soap:Fault>");
		}
		byte[] resposta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ corpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		troca.sendResponseHeaders(codigo, resposta.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(resposta);
		saida.close();
	}

	private static Element ler(InputStream entrada) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		try {
			return fabrica.newDocumentBuilder().parse(entrada).getDocumentElement();
		} finally {
			entrada.close();
		}
	}

	/** Writes the element with its child elements, or with its text, leaving out whitespace between elements. */
	private static void escrever(Element elemento, StringBuilder saida) {
		saida.append('<').append(elemento.getLocalName()).append('>');
		if (elemento.getElementsByTagName("*").getLength() == 0) {
			saida.append(escapar(elemento.getTextContent().trim()));
		}
		for (Node no = elemento.getFirstChild(); no != null; no = no.getNextSibling()) {
			if (no instanceof Element) {
				escrever((Element) no, saida);
			}
		}
		saida.append("</").append(elemento.getLocalName()).append('>');
	}

	private static String texto(Element pai, String nomeLocal) {
		Node filho = pai.getElementsByTagNameNS("*", nomeLocal).item(0);
		return filho == null ? "" : filho.getTextContent().trim();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
