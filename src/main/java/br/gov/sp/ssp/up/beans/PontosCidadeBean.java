/*
 * Plain holder for one city row: its id, coordinates and name, set and read through the accessors.
 * A unit refers to a city by its idPontosCidade, and the full-reload test follows that key to the
 * city's name and latitude.
 */
package br.gov.sp.ssp.up.beans;

/**
 * Cidade de uma unidade (tabela pontos_cidade).
 */
public class PontosCidadeBean {

	private int idPontosCidade;
	private double lat;
	private double lng;
	private String nome;
	private String errado;

	public int getIdPontosCidade() {
		return idPontosCidade;
	}

	public void setIdPontosCidade(int idPontosCidade) {
		this.idPontosCidade = idPontosCidade;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getErrado() {
		return errado;
	}

	public void setErrado(String errado) {
		this.errado = errado;
	}
}
