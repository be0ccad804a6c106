/*
 * Model object holding the details used to reach a service: an endpoint, a namespace and a type
 * namespace, a WSDL location, a package file name, an Integer version and a system-service flag.
 * It has no nested objects, so genURI only delegates to the superclass.
 */
package es.bellalia.citius.hmb.model;

public class ServiceGrounding extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#ServiceGrounding";
	
	private String endpoint;
	/**
	 * Boxed Boolean that stays null until set, so an unset flag can be told apart from false.
	 */
	private Boolean issystemservice;
	private String namespace;
	private String servicepackagefile;
	/**
	 * Integer version that is null until set; no range is enforced.
	 */
	private Integer serviceversion;
	private String typenamespace;
	/**
	 * Stored as a plain string; nothing here checks its form.
	 */
	private String wsdlurl;
	
	public ServiceGrounding() {}

	public ServiceGrounding(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public String getEndPoint() {
		return endpoint;
	}
	
	public void setEndPoint(String endpoint) {
		this.endpoint = endpoint;
	}
	
	public Boolean getIsSystemService() {
		return issystemservice;
	}
	
	public void setIsSystemService(Boolean issystemservice) {
		this.issystemservice = issystemservice;
	}
	
	public String getNamespace() {
		return namespace;
	}
	
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	public String getServicePackageFile() {
		return servicepackagefile;
	}
	
	public void setServicePackageFile(String servicepackagefile) {
		this.servicepackagefile = servicepackagefile;
	}
	
	public Integer getServiceVersion() {
		return serviceversion;
	}
	
	public void setServiceVersion(Integer serviceversion) {
		this.serviceversion = serviceversion;
	}
	
	public String getTypeNamespace() {
		return typenamespace;
	}
	
	public void setTypeNamespace(String typenamespace) {
		this.typenamespace = typenamespace;
	}
	
	public String getWSDLURL() {
		return wsdlurl;
	}
	
	public void setWSDLURL(String wsdlurl) {
		this.wsdlurl = wsdlurl;
	}

	public void genURI() {
		super.genURI();
	}

}
