/*
 * Builds a list of phone-point beans from SAX parse events. startElement creates a
 * PontosTelefoneBean for each PontosTelefone element, attaches a PontosCidadeBean when PontoCidade
 * appears, and clears the text buffer. characters gathers the element's trimmed text. endElement
 * matches the closing tag name and copies that text into the current bean or its city bean. When
 * PontosTelefone closes, the bean is appended to the list returned by getPontos; that list is
 * never cleared, so a second parse with the same instance appends to the first one's results.
 */
package br.gov.sp.ssp.up.beans;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TelefonesBeanHandler extends DefaultHandler{

		/**
		 * True once characters has delivered any text since the last start tag; endElement uses it
		 * to tell an empty element such as <Bairro/> from one with content.
		 */
		private boolean entrouElemento;
		/**
		 * Bean being filled; the field cases in endElement rely on a PontosTelefone start tag
		 * having created it first.
		 */
		private PontosTelefoneBean pontos;
		private List<PontosTelefoneBean> listaPontos; 
		/**
		 * Trimmed text gathered so far for the current element, read by endElement.
		 */
		private String valorElemento = "";
		// SAX may hand one element's text in several chunks (at an entity or a buffer edge).
		private StringBuilder textoElemento = new StringBuilder();
		/**
		 * Set at PontoCidade start and cleared only when PontosTelefone closes, so every Nome in
		 * between goes to the city bean rather than the point.
		 */
		private boolean flagCidade;
		
		public TelefonesBeanHandler ()
		{
			listaPontos = new ArrayList<PontosTelefoneBean>();			
		}
		
		/**
		 * Retorna a lista de pontos do xml.
		 * @return
		 */
		public List<PontosTelefoneBean> getPontos() {
			// Returns the handler's own list, which grows as each PontosTelefone closes.
			return this.listaPontos;
		}
		
		@Override
		public void startDocument() throws SAXException {
			
		}
		
		@Override
		public void endDocument() throws SAXException {
	
		}	
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			// Each branch parses or copies valorElemento. When no text arrived, numeric fields
			// fall back to 0 and text fields to "", except Codigo and Status, which keep their
			// previous value. Example: <Latitude>-23.5</Latitude> sets lat to -23.5, while
			// <Latitude/> sets it to 0.
			if(localName.trim().equalsIgnoreCase("Codigo"))
			{
				// Integer.parseInt throws NumberFormatException on text such as "12a", and that
				// exception propagates out of the parse.
				if(entrouElemento)
					this.pontos.setId(Integer.parseInt(this.valorElemento));
			}
			else if(localName.trim().equalsIgnoreCase("Latitude"))
			{
				if(entrouElemento)
					this.pontos.setLat(Double.parseDouble(this.valorElemento));
				else
					this.pontos.setLat(0);
			}
			else if(localName.trim().equalsIgnoreCase("lat"))
			{
				// Lowercase lat and lng go to the city bean, so they need an earlier PontoCidade
				// in the same point; Latitude and Longitude go to the point itself.
				if(entrouElemento)
					this.pontos.getPontosCidade().setLat(Double.parseDouble(this.valorElemento));
				else
					this.pontos.getPontosCidade().setLat(0);
			}
			else if(localName.trim().equalsIgnoreCase("Longitude"))
			{
				if(entrouElemento)
					this.pontos.setLng(Double.parseDouble(this.valorElemento));
				else
					this.pontos.setLng(0);
			}
			else if(localName.trim().equalsIgnoreCase("lng"))
			{
				if(entrouElemento)
					this.pontos.getPontosCidade().setLng(Double.parseDouble(this.valorElemento));
				else
					this.pontos.getPontosCidade().setLng(0);
			}
			else if(localName.trim().equalsIgnoreCase("Nome"))
			{
				if(entrouElemento)
				{
					if(flagCidade)
					{
						this.pontos.getPontosCidade().setNome(this.valorElemento);
					}
					else
						this.pontos.setNome(this.valorElemento);
				}
				else
				{
					if(flagCidade)
					{
						this.pontos.getPontosCidade().setNome("");
					}
					else
						this.pontos.setNome("");
				}
			}
			else if(localName.trim().equalsIgnoreCase("Cidade"))
			{
				if(entrouElemento)
					this.pontos.setCidade(this.valorElemento);
				else
					this.pontos.setCidade("");
			}
			else if(localName.trim().equalsIgnoreCase("Endereco"))
			{
				if(entrouElemento)
					this.pontos.setEndereco(this.valorElemento);
				else
					this.pontos.setEndereco("");
			}
			else if(localName.trim().equalsIgnoreCase("Bairro"))
			{
				if(entrouElemento)
					this.pontos.setBairro(this.valorElemento);
				else
					this.pontos.setBairro("");
			}
			else if(localName.trim().equalsIgnoreCase("CEP"))
			{
				if(entrouElemento)
					this.pontos.setCep(this.valorElemento);
				else
					this.pontos.setCep("");
			}
			else if(localName.trim().equalsIgnoreCase("Telefone"))
			{
				if(entrouElemento)
					this.pontos.setTelefone(this.valorElemento);
				else
					this.pontos.setTelefone("");
			}
			else if(localName.trim().equalsIgnoreCase("Site"))
			{
				if(entrouElemento)
					this.pontos.setSite(this.valorElemento);
				else
					this.pontos.setSite("");
			}
			else if(localName.trim().equalsIgnoreCase("Email"))
			{
				if(entrouElemento)
					this.pontos.setEmail(this.valorElemento);
				else
					this.pontos.setEmail("");
			}
			else if(localName.trim().equalsIgnoreCase("Info"))
			{
				if(entrouElemento)
					this.pontos.setInfo(this.valorElemento);
				else
					this.pontos.setInfo("");
			}
			else if(localName.trim().equalsIgnoreCase("Tiponame"))
			{
				if(entrouElemento)
					this.pontos.setTipoName(this.valorElemento);
				else
					this.pontos.setTipoName("");
			}
			else if(localName.trim().equalsIgnoreCase("DataAlteracao"))
			{
				if(entrouElemento)
					this.pontos.setDataAlteracao(this.valorElemento);
				else
					this.pontos.setDataAlteracao("");
			}
			else if(localName.trim().equalsIgnoreCase("Status"))
			{
				// Like Codigo, Status is parsed as an int and left untouched when the element is
				// empty.
				if(entrouElemento)
					this.pontos.setStatus(Integer.parseInt(this.valorElemento));
			}
			else if(localName.trim().equalsIgnoreCase("Errado"))
			{
				if(entrouElemento)
					this.pontos.getPontosCidade().setErrado(this.valorElemento);
				else
					this.pontos.getPontosCidade().setErrado("");
			}
			else if(localName.trim().equals("PontosTelefone"))
				{
					// The next PontosTelefone start assigns a fresh bean to the field, so entries
					// already added are not overwritten.
					this.listaPontos.add(pontos);
					// Clearing the flag here keeps the next point's Nome from going to a city
					// bean.
					flagCidade = false;
				}
		}
		/**
		 * Inicia um novo ponto ou o ponto de cidade do ponto atual.
		 * @param uri
		 * @param localName
		 * @param qName
		 * @param attributes
		 * @throws SAXException
		 */
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Resetting both here makes each element's value start empty, so a previous sibling's
			// text does not carry into the next field.
			this.entrouElemento = false;
			this.textoElemento.setLength(0);
			if(localName.trim().equalsIgnoreCase("PontosTelefone")) this.pontos = new PontosTelefoneBean();
			if(localName.trim().equalsIgnoreCase("PontoCidade"))
			{
				// A PontoCidade outside any point is ignored and leaves flagCidade unchanged.
				if(this.pontos != null)
				{
					this.flagCidade = true;
					this.pontos.setPontosCidade(new PontosCidadeBean());
				}
			}
		}
		
		/**
		 * Captura o valor do Elemento.
		 * @param ch
		 * @param start
		 * @param length
		 * @throws SAXException
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// Appending before trimming joins an element's chunks: "Rua A " followed by "e B"
			// gives "Rua A e B".
			this.valorElemento = this.textoElemento.append(ch, start, length).toString().trim();
			entrouElemento = true;
		}

}
