/*
 * Model object for a service: a name, one ServiceGrounding and a list of ServiceOperation entries.
 * Operations are added, removed by URI or cleared through the list helpers, and genURI runs the
 * inherited generation, then the grounding's, then each operation's in list order.
 */
package es.bellalia.citius.hmb.model;

import java.util.ArrayList;
import java.util.List;

public class Service extends Thing {

	private static final long serialVersionUID = 1L;
	public static final String RDFS_CLASS = "http://citius.bellalia.es/hmb/serviceonto.owl#Service";
	
	private ServiceGrounding servicegrounding;
	/**
	 * Starts empty; setServiceOperation keeps the caller's list itself rather than a copy.
	 */
	private List<ServiceOperation> serviceoperation = new ArrayList<ServiceOperation>();
	private String serviceonto_name;
	
	public Service() {}

	public Service(String uri, boolean isLoaded) {
		super(uri, isLoaded);
	}

	public ServiceGrounding getServiceGrounding() {
		return servicegrounding;
	}
	
	public void setServiceGrounding(ServiceGrounding servicegrounding) {
		this.servicegrounding = servicegrounding;
	}
	
	public List<ServiceOperation> getServiceOperation() {
		return serviceoperation;
	}
	
	public void setServiceOperation(List<ServiceOperation> serviceoperation) {
		this.serviceoperation = serviceoperation;
	}
	
	public void addServiceOperation(ServiceOperation serviceoperation) { 
		this.serviceoperation.add(serviceoperation);
	}
	
	/**
	 * Removes only the first operation whose URI matches; with operations [op1, op2, op1],
	 * removing op1 leaves [op2, op1].
	 */
	public void removeServiceOperation(ServiceOperation serviceoperation) {
		for (int i=0; i<this.serviceoperation.size(); i++) {
			if (this.serviceoperation.get(i).getURI().equals(serviceoperation.getURI())) {
				this.serviceoperation.remove(i);
				break;
			}
		}
	}
	
	public void removeServiceOperations() {
		this.serviceoperation.clear();
	}
	
	public String getServiceonto_Name() {
		return serviceonto_name;
	}
	
	public void setServiceonto_Name(String serviceonto_name) {
		this.serviceonto_name = serviceonto_name;
	}

	/**
	 * A null grounding or operation list is skipped, so a service with only some parts set still
	 * completes.
	 */
	public void genURI() {
		super.genURI();
		if (this.servicegrounding != null) 
			this.servicegrounding.genURI();
		if (this.serviceoperation != null) {
			for (int i=0; i<this.serviceoperation.size(); i++)
				this.serviceoperation.get(i).genURI();
		}
	}

}
