package com.wm.app.tn.tpa;

import com.wm.app.tn.util.TNFixedData;
import com.wm.data.IData;

/**  
 * 
 * This class keeps reference  to the sub objects CloudContainer and Integration
 */
public class ExternalReference extends TNFixedData {

	public static final String INTEGRATION_REF = "integration";
	private static final String CLOUDCONTAINER_REF = "cloudContainer";
//	   IDs of each field of the data class
	private int INTEGRATION_IDX = nextID();
	/**
	 * Declared after INTEGRATION_IDX to match the schema's row order; reordering either one
	 * misaligns both getters.
	 */
	private int CLOUDCONTAINER_IDX = nextID();

//	   Field names used to map to each field in the IData object
	public static Object[][] ExternalReferenceSchema() {
	   return new Object[][] {
		{ INTEGRATION_REF, null },
	      { CLOUDCONTAINER_REF, null },
	   };
	}

//	   Create a new data object with known fields

	public ExternalReference() {
		super(ExternalReferenceSchema());
	}

	  /*
	   * Subclass constructor
	   */
	  protected ExternalReference(Object[][] subSchema) {
	    // The two indexes assume these rows keep the first positions after merging.
	    super(merge(ExternalReferenceSchema(), subSchema));
	  }
	  
	  public static IData create() {
		  return new ExternalReference();
	  }
	  
	  
	  public Integration getIntegration() {
		  // A value of another type stored under "integration" makes this cast throw
		  // ClassCastException.
		  return (Integration)get(INTEGRATION_IDX);
	  }
	  
	  public CloudContainer getCloudContainer() {
		  return (CloudContainer)get(CLOUDCONTAINER_IDX);
	  }
	  
	  public void setIntegration(Integration integration) {
		  set(INTEGRATION_IDX, integration);
	  }
	  
	  public void setCloudContainer(CloudContainer cloudContainer) {
		  set(CLOUDCONTAINER_IDX, cloudContainer);
	  }
	  
	
}
