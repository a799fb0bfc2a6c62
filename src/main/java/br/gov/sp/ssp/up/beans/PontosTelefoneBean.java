/*
 * Holds the fields of one unit as stored and shown by the app: position, contact data, type, city
 * and status. The tests build units with Apoio.unidade, store them through the DAO and read them
 * back with buscarUnidadesProximas, checking name, address, latitude and e-mail. A unit refers to
 * its city in two ways: idPontosCidades, the key of the city row, and pontosCidade, a city object.
 */
package br.gov.sp.ssp.up.beans;

/**
 * Unidade policial ou de segurança pública (tabela pontos_telefone), com a sua cidade.
 */
public class PontosTelefoneBean {

	private int id;
	/**
	 * Decimal degrees. The map test shows a latitude of -23.5614 drawn at -23561400 micro-degrees.
	 */
	private double lat;
	private double lng;
	private String nome;
	private String endereco;
	private String bairro;
	private String cep;
	private String telefone;
	private String site;
	private String email;
	private String info;
	/**
	 * Type code such as "PM" or "PC". The map and the tests select units by this value.
	 */
	private String tipoName;
	private String cidade;
	private String dataAlteracao;
	private int status;
	/**
	 * Key of the unit's row in pontos_cidade.
	 */
	private int idPontosCidades;
	private PontosCidadeBean pontosCidade;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTipoName() {
		return tipoName;
	}

	public void setTipoName(String tipoName) {
		this.tipoName = tipoName;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getDataAlteracao() {
		return dataAlteracao;
	}

	public void setDataAlteracao(String dataAlteracao) {
		this.dataAlteracao = dataAlteracao;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getIdPontosCidades() {
		return idPontosCidades;
	}

	public void setIdPontosCidades(int idPontosCidades) {
		this.idPontosCidades = idPontosCidades;
	}

	public PontosCidadeBean getPontosCidade() {
		return pontosCidade;
	}

	public void setPontosCidade(PontosCidadeBean pontosCidade) {
		this.pontosCidade = pontosCidade;
	}
}
