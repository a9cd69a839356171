/*
 * Reads and writes TPA template rows as TPATemplateDef objects through named prepared statements
 * from SQLStatements, on connections borrowed from Datastore. Each public method takes a
 * connection, binds parameters, runs one statement and releases the statement and connection in
 * its finally block. On SQLException it lets Datastore handle the connection before rethrowing.
 * The type column decides how the reference column is used: SYSTEM rows store the doctype
 * reference and init-data service as plain strings, while WMIO, WMIO_INTEGRATION and
 * WMIO_CONTAINER rows pack an Integration or CloudContainer into one delimited string that the
 * private build and parse helpers convert. Successful inserts and updates notify the cluster
 * through ClusterSyncUtil.
 */
package com.wm.app.tn.db;

import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.tpa.CloudContainer;
import com.wm.app.tn.tpa.ExternalReference;
import com.wm.app.tn.tpa.Integration;
import com.wm.app.tn.tpa.TPATemplateDef;
import com.wm.app.tn.tpa.TPATemplateException;
import com.wm.app.tn.util.ClusterSyncUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Vector;

public class TPATemplateOps {

	/**
	 * Pattern for the reference string of integration templates: MessageFormat fills {0} with the
	 * TENANT_ID environment value, {1} with the project and {2} with the document type, so tenant
	 * t1, project P and type D give fld_t1_stage00.projects.P.documenttypes:D.
	 */
	private static final String NS_NAME_INTEGRATION = "fld_{0}_stage00.projects.{1}.documenttypes:{2}";
	/**
	 * Pattern for the cloud-container reference: solution, node, package and service joined by |,
	 * which prepareCloudContainerDetails splits on the same character.
	 */
	private static final String CC_RESOURCESTRING_NAME = "{0}|{1}|{2}|{3}";
	
	private static final String TEMPLATEID = "templateId";
	private static final String TEMPLATENAME = "templateName";
	private static final String DESCRIPTION = "description";
	private static final String TYPE = "type";
	private static final String LASTMODIFIED = "lastModified";
	private static final String LASTMODIFIEDDATE = "lastModifiedDate";
	private static final String DOCTYPE_REFERENCE = "doctypeReference";
	private static final String INITDATASERVICE = "initDataService";
	private static final String EXTERNAL_REFERENCE = "externalReference";
	
    /**
     * Loads one template by ID and returns null when no row matches. The ID is taken from the
     * argument, not from the result. Columns 2 to 4 give name, description and type, column 5 the
     * reference string that is decoded by type, column 6 the init-data service for SYSTEM, and
     * column 8 the last-modified timestamp.
     */
    public static TPATemplateDef getTPATemplateByID(String tpaTemplateID)
            throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        TPATemplateDef tpaTemplate = null;
        try {
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "tpatemplate.retrieveByID");
            stmt.clearParameters();

            // Prepare to execute the query
            SQLWrappers.setCharString(stmt, 1, tpaTemplateID);

            // execute the query and get the result set
            rs = stmt.executeQuery();

            // is there a template?
            if (!rs.next())
                return null;

            // create the template object
            tpaTemplate = new TPATemplateDef();

            // set the tpaTemplate attributes
            tpaTemplate.setTemplateID(tpaTemplateID);
            tpaTemplate.setTemplateName(rs.getString(2));
            tpaTemplate.setDescription(rs.getString(3));
            tpaTemplate.setType(rs.getString(4));

            // Raw column-5 value, whose meaning depends on the type read below.
            String docTypeReference = rs.getString(5);

    		String type = rs.getString(4);    		
    		// The type column must be non-null here, because a switch on a null String throws
    		// NullPointerException. Any type other than the four listed leaves all reference
    		// fields unset.
    		switch (type) {
    		case "SYSTEM":    			
    			tpaTemplate.setDoctypeReference(docTypeReference);
    			tpaTemplate.setInitDataService(rs.getString(6));
    			break;
    		case "WMIO":
    		case "WMIO_INTEGRATION":
    			// The namespace string is parsed into project and document type, then wrapped in
    			// an ExternalReference, which is the only reference form set for these types.
    			Integration integration = prepareIntegrationDetails(docTypeReference);
    			ExternalReference externalRef = new ExternalReference();
    			externalRef.setIntegration(integration);
    			tpaTemplate.setExternalReference(externalRef);
    			break;
    		case "WMIO_CONTAINER":
    			// Container rows keep solution, node, package and service in one |-separated
    			// string.
    			CloudContainer cloudContainer = prepareCloudContainerDetails(docTypeReference);
    			ExternalReference externalRefCC = new ExternalReference();
    			externalRefCC.setCloudContainer(cloudContainer);
    			tpaTemplate.setExternalReference(externalRefCC);
    			break;
    		default:
    			//do nothing
    		}


            // Converted to epoch milliseconds. Column 8 is the last-modified column in this query.
            Timestamp lastModified = rs.getTimestamp(8);
            tpaTemplate.setLastModified(lastModified.getTime());

        } catch (SQLException e) {
            // Datastore.handleSQLException may return a different connection, so conn is
            // reassigned before the finally block releases it, and the original exception is then
            // rethrown.
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        } finally {
            if (rs != null) {
                rs.close(); // can throw SQLException
            }
            if (stmt != null)
                SQLStatements.releaseStatement(stmt);
            if (conn != null)
                Datastore.releaseConnection(conn);

        }
        return tpaTemplate;
    }

    /**
     * Looks up a template by name and type and returns null when no row matches. Only ID, name,
     * description and type are filled. Reference, init-data service and last-modified keep the
     * defaults of a new TPATemplateDef.
     */
    public static TPATemplateDef getSysTemplateByName(String templateName, String type)
            throws SQLException {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        TPATemplateDef tpaTemplate = null;

        try {
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "tpatemplate.retrieveByName");

            stmt.clearParameters();

            // Prepare to execute the query
            SQLWrappers.setCharString(stmt, 1, templateName);
            SQLWrappers.setCharString(stmt, 2, type);

            // execute the query and get the result set
            rs = stmt.executeQuery();

            // is there a template?
            if (!rs.next()) {
                return null;
            }

            // create the template object
            tpaTemplate = new TPATemplateDef();

            // set the tpaTemplate attributes
            tpaTemplate.setTemplateID(rs.getString(1));
            tpaTemplate.setTemplateName(rs.getString(2));
            tpaTemplate.setDescription(rs.getString(3));
            tpaTemplate.setType(rs.getString(4));       

        } catch (SQLException e) {
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        } finally {
            if (rs != null) {
                rs.close(); // can throw SQLException
            }
            if (stmt != null)
                SQLStatements.releaseStatement(stmt);
            if (conn != null)
                Datastore.releaseConnection(conn);
        }
        return tpaTemplate;
    }


	/**
	 * Parses a namespace string into project name and document type. Null, empty or any other
	 * shape returns an Integration with nothing set. For example,
	 * fld_t1_stage00.projects.P.documenttypes:D splits on dots into fld_t1_stage00, projects, P
	 * and documenttypes:D, which is four parts with project P. Split on the colon it gives two
	 * parts, with document type D.
	 */
	private static Integration prepareIntegrationDetails(String nsNodeName) {
		Integration integrationDetails = new Integration();
		if (nsNodeName == null || nsNodeName.isEmpty()) {
			return integrationDetails;
		}
		
		String[] projectArr = null;
		String[] docArr = null;
		
		// Both separators must be present before splitting. Otherwise the arrays stay null and the
		// length check below fails.
		if (nsNodeName.contains(".") && nsNodeName.contains(":")) {
			projectArr = nsNodeName.split("\\.");
			docArr = nsNodeName.split(":");
		}
		
		//fld_<tenantId>_stage00.projects.<projectName>.documenttypes:<documentType>
		if (projectArr != null && projectArr.length == 4
				&& docArr != null && docArr.length == 2) {
			// A tenant or project name that contains a dot changes the part count from four, so
			// neither field is set.
			integrationDetails.setProjectName(projectArr[2]);
			integrationDetails.setDocumentType(docArr[1]);
		}
		return integrationDetails;
	}

    /**
     * Inserts the template when its ID is not found and replaces it only when force is true.
     * Otherwise the stored row is left alone. A null template is ignored.
     */
    public static void importTPATemplate(TPATemplateDef tpaTemplate, boolean force) throws SQLException, TPATemplateException {
        if (tpaTemplate == null)
            return;

        boolean exist = true;
        String templateID = tpaTemplate.getTemplateID();

        if (getTPATemplateByID(templateID) == null)
            exist = false;

        if (!exist)
            addTPATemplate(tpaTemplate);
        else if (force)
            updateTPATemplate(tpaTemplate);
    }

    /**
     * Inserts one row and needs exactly one affected row, otherwise it throws
     * TPATemplateException. On success it notifies the cluster. Parameters are 1 ID, 2 name, 3
     * description, 4 type, 5 reference, 6 init-data service, and 7 and 8 the same current
     * timestamp.
     */
    public static void addTPATemplate(TPATemplateDef tpaTemplate)
            throws SQLException, TPATemplateException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            String tpaTemplateID = null;
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "tpatemplate.insert");
            stmt.clearParameters();

            // Do we need to generate the templateID?
            tpaTemplateID = tpaTemplate.getTemplateID();
            // A null ID is replaced with the next value from Counter. The generated ID is only
            // bound to the statement and is not written back to the template object.
            if (tpaTemplateID == null)
                tpaTemplateID = Counter.next();

            // Prepare to execute the statement
            SQLWrappers.setCharString(stmt, 1, tpaTemplateID);
            SQLWrappers.setCharString(stmt, 2, tpaTemplate.getTemplateName());
            SQLWrappers.setCharString(stmt, 3, tpaTemplate.getDescription());
            // The template type must be non-null. WMIO in any letter case is stored as
            // WMIO_INTEGRATION, while the switch below still matches on the type exactly as given.
            if ("WMIO".equalsIgnoreCase(tpaTemplate.getType().toString())) {
            	SQLWrappers.setString(stmt, 4, "WMIO_INTEGRATION");
            } else {
            	SQLWrappers.setString(stmt, 4, tpaTemplate.getType());
            }
            
            // Parameter 5 receives the reference encoded for the type, or null when the reference,
            // its inner object or the built string is missing. Parameter 6 is null except for
            // SYSTEM. A type outside the listed cases binds neither.
            switch (tpaTemplate.getType()) {
			case "SYSTEM":
				SQLWrappers.setString(stmt, 5, tpaTemplate.getDoctypeReference());
				SQLWrappers.setString(stmt, 6, tpaTemplate.getInitDataService());
				break;
			case "WMIO":
			case "WMIO_INTEGRATION":
				ExternalReference externalRef = tpaTemplate.getExternalReference();						
				boolean nodeNameExists = false;
				if (externalRef != null) {
					Integration integrationRef = externalRef.getIntegration();
					if (integrationRef != null) {
						// constructNamespaceValue throws TPATemplateException when TENANT_ID is
						// unset, so the insert stops before execution.
						String nsNodeName = constructNamespaceValue(integrationRef.getProjectName(), 
								integrationRef.getDocumentType());
						if (nsNodeName != null && !nsNodeName.isEmpty()) {
							SQLWrappers.setString(stmt, 5, nsNodeName);
							nodeNameExists = true;
						} 
					}
				} 
				if (!nodeNameExists) {
					SQLWrappers.setString(stmt, 5, null);
					
				}
				// Integration templates carry no init-data service.
				SQLWrappers.setString(stmt, 6, null);
				break;
			case "WMIO_CONTAINER":
				ExternalReference externalRefCC = tpaTemplate.getExternalReference();
				boolean ccrefExists = false;
				if (externalRefCC != null) {
					CloudContainer ccDetails = externalRefCC.getCloudContainer();
					if (ccDetails != null) {
						// For example, solution S, node N, package P and service X are joined as
						// S|N|P|X.
						String ccReference = constructCC_String(ccDetails.getSolutionName(),
								ccDetails.getNodeName(),
								ccDetails.getPackage(),
								ccDetails.getService());
						if (ccReference != null && !ccReference.isEmpty()) {
							SQLWrappers.setString(stmt, 5, ccReference);
							ccrefExists = true;
						}
					}
				} 
				if (!ccrefExists) {
					SQLWrappers.setString(stmt, 5, null);
					
				}
				SQLWrappers.setString(stmt, 6, null);
				break;
			default:
				//do nothing
			}
            
            // One instant is taken, so the created and last-modified columns get the same value.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            SQLWrappers.setTimestamp(stmt, 7, time);
            SQLWrappers.setTimestamp(stmt, 8, time);

            // Any count other than one, including zero, is treated as failure.
            int rowCount = stmt.executeUpdate();
            // if we have wrong number of rows modified, throw exception
            if (rowCount != 1)
                throw new TPATemplateException(
                        SystemLog2.clientFormat(3, 6004),
                        "TPATemplate",
                        SystemLog2.clientFormat(3, 6032));
            else
                ClusterSyncUtil
                        .notifyChange(27,
                                null);

        } 
        catch (SQLException sqlex) {
            // get a new connection in case the current one got included in
            // some rollback
            conn = Datastore.handleSQLException(conn, sqlex);
            throw sqlex;
        }
        finally
        {
            if (stmt != null)
                SQLStatements.releaseStatement(stmt);
            if (conn != null)
                Datastore.releaseConnection(conn);

        }        
    }

    /**
     * Method to get all TPA Templates
     * @return TPATemplateDef[]
     * @throws SQLException
     */
    public static TPATemplateDef[] getAllTPATemplates() throws SQLException {

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        TPATemplateDef template = null;
        Vector<TPATemplateDef> tpaTemplates = null;
        
        try {
                conn = Datastore.getConnection();
                // Returns null rather than an empty array when the table has no rows, so callers
                // must check for null.
                tpaTemplates = new Vector<TPATemplateDef>();
                stmt = SQLStatements.prepareStatement(conn, "tpatemplate.getAllTPATemplates");
                stmt.clearParameters();
                rs = stmt.executeQuery();
                
                // is there a tpa template?
                if (!rs.next())
                    return null;
                
                // The do-while first handles the row already fetched by rs.next() and then
                // advances. Each row is decoded as in getTPATemplateByID, except that the ID comes
                // from column 1.
                do
                {
                    // create the TPATemplateDef object
                    template = new TPATemplateDef();
                    
                    // set the template templateID                    
                    template.setTemplateID(rs.getString(1));
                    template.setTemplateName(rs.getString(2));
                    template.setDescription(rs.getString(3));
                    template.setType(rs.getString(4));

                    String docTypeReference = rs.getString(5);

            		String type = rs.getString(4);    		
            		switch (type) {
            		case "SYSTEM":    			
            			template.setDoctypeReference(docTypeReference);
            			template.setInitDataService(rs.getString(6));
            			break;
            		case "WMIO":
            		case "WMIO_INTEGRATION":
            			Integration integration = prepareIntegrationDetails(docTypeReference);
            			ExternalReference externalRef = new ExternalReference();
            			externalRef.setIntegration(integration);
            			template.setExternalReference(externalRef);
            			break;
            		case "WMIO_CONTAINER":
            			CloudContainer cloudContainer = prepareCloudContainerDetails(docTypeReference);
            			ExternalReference externalRefCC = new ExternalReference();
            			externalRefCC.setCloudContainer(cloudContainer);
            			template.setExternalReference(externalRefCC);
            			break;
            		default:
            			//do nothing
            		}

                    // In this query the last-modified timestamp is column 7.
                    Timestamp lastModified = rs.getTimestamp(7);
                    template.setLastModified(lastModified.getTime());
                    
                    // add the template
                    tpaTemplates.add(template);
                    
                } while (rs.next());
                
                //check the size of the tpa templates vector
                if (tpaTemplates.size() == 0)
                    return null;
                
                // copy into a template array
                TPATemplateDef[] templates = new TPATemplateDef[tpaTemplates.size()];
                // copyInto keeps the query's row order in the returned array.
                tpaTemplates.copyInto(templates);
                
                return templates;
        }catch (SQLException e) {
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        }
        finally
        {
            if (rs != null)
                rs.close(); // clean up
            // These release calls are not guarded, so they receive null when the statement or
            // connection was never obtained.
            SQLStatements.releaseStatement(stmt); // clean up
            Datastore.releaseConnection(conn); // clean up
        }
    }
    
    /**
     * Method to get the template ID associated with a given TPA ID
     * @param tpaId
     * @return the associated Template ID
     * @throws SQLException
     */
    public static String getTemplateIdFromTPA(String tpaId) throws SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try {
            // Only the first matching row is read. Its second column is the template ID, and null
            // is returned when the TPA has no row.
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "tpatemplate.getTemplateByTPA");
            stmt.clearParameters();

            // bind the variable to the prepared statement
            SQLWrappers.setCharString(stmt, 1, tpaId);

            // execute the query
            rs = stmt.executeQuery();

            // if a row is found then tpa is found
            if (!rs.next())
                return null;
            else
                return rs.getString(2);
        }
        catch (SQLException e)
        {
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        }
        finally
        {
            if (rs != null)
                rs.close(); // clean up
            SQLStatements.releaseStatement(stmt); // clean up
            Datastore.releaseConnection(conn); // clean up
        }
    }
    
    /**
     * Rewrites name, description, type, reference, init-data service and last-modified time of the
     * row whose ID is bound last, as parameter 7. Exactly one row must change or
     * TPATemplateException is thrown. Unlike addTPATemplate, the type is stored as given, so WMIO
     * is not rewritten to WMIO_INTEGRATION. The created time is not touched.
     */
    public static void updateTPATemplate(TPATemplateDef tpaTemplate)
            throws TPATemplateException, SQLException {
        Connection conn = null;
        PreparedStatement stmt = null;
        try {
            conn = Datastore.getConnection();
            stmt = SQLStatements.prepareStatement(conn, "tpatemplate.update");
            stmt.clearParameters();

            // Prepare to execute the statement
            SQLWrappers.setString(stmt, 1, tpaTemplate.getTemplateName());
            SQLWrappers.setString(stmt, 2, tpaTemplate.getDescription());
            SQLWrappers.setString(stmt, 3, tpaTemplate.getType().toString());

    		// Parameters 4 and 5 depend on the type, as in addTPATemplate.
    		switch (tpaTemplate.getType()) {
			case "SYSTEM":
				SQLWrappers.setString(stmt, 4, tpaTemplate.getDoctypeReference());
				SQLWrappers.setString(stmt, 5, tpaTemplate.getInitDataService());
				break;
			case "WMIO":
			case "WMIO_INTEGRATION":
				ExternalReference externalRef = tpaTemplate.getExternalReference();						
				boolean nsNodeExists = false;
					if (externalRef != null) {
						Integration integrationRef = externalRef.getIntegration();
						if (integrationRef != null) {
							// As on insert, an unset TPA tenant value makes this throw
							// TPATemplateException, and no update runs.
							String nsNodeName = constructNamespaceValue(integrationRef.getProjectName(), 
									integrationRef.getDocumentType());
							if (nsNodeName != null && !nsNodeName.isEmpty()) {
					    		SQLWrappers.setString(stmt, 4, nsNodeName);
								nsNodeExists = true;
							} 
						}
					} 
					if (!nsNodeExists) {
						SQLWrappers.setString(stmt, 4, null);
					}
					SQLWrappers.setString(stmt, 5, null);
					break;
			case "WMIO_CONTAINER":
				ExternalReference externalRefCC = tpaTemplate.getExternalReference();
				boolean ccrefExists = false;
				if (externalRefCC != null) {
					CloudContainer ccDetails = externalRefCC.getCloudContainer();
					if (ccDetails != null) {
						String ccReference = constructCC_String(ccDetails.getSolutionName(),
								ccDetails.getNodeName(),
								ccDetails.getPackage(),
								ccDetails.getService());
						if (ccReference != null && !ccReference.isEmpty()) {
							SQLWrappers.setString(stmt, 4, ccReference);
							ccrefExists = true;
						}
					}
				} 
				if (!ccrefExists) {
					SQLWrappers.setString(stmt, 4, null);
				}
				SQLWrappers.setString(stmt, 5, null);
				break;
			default:
				//do nothing
			}
    		
            // Only the last-modified column is refreshed here.
            Timestamp time = new Timestamp(System.currentTimeMillis());
            SQLWrappers.setTimestamp(stmt, 6, time);

            SQLWrappers.setString(stmt, 7, tpaTemplate.getTemplateID());

            int rowCount = stmt.executeUpdate();
            // if we have wrong number of rows modified, throw exception
            if (rowCount != 1)
                throw new TPATemplateException(
                        SystemLog2.clientFormat(3, 6004),
                        "TPATemplate",
                        SystemLog2.clientFormat(3, 6032));
            else
                ClusterSyncUtil
                        .notifyChange(27,
                                null);

        } catch (SQLException e) {
            // The connection is rolled back before Datastore handles it, so uncommitted work on it
            // is discarded before the exception is rethrown.
            if (conn != null)
                conn.rollback();
            conn = Datastore.handleSQLException(conn, e);
            throw e;
        } finally {
            SQLStatements.releaseStatement(stmt);
            Datastore.releaseConnection(conn);
        }
    }

	/*
	 * Generates the Namespace Value for Doctype reference as a String of "fld_<tenantId>_stage00.projects.<projectName>.documenttypes:<documentType>" 
	 */
	private static String constructNamespaceValue(String projectName, String docTypeName) throws TPATemplateException {
		// The tenant is read from the process environment on each call. Without TENANT_ID no
		// reference can be built, and the caller's insert or update is aborted.
		String tenantId = System.getenv("TENANT_ID");
		if (tenantId == null) {
			throw new TPATemplateException(
					SystemLog2.clientFormat(3, 6004),
					"TPA Template",
					SystemLog2.clientFormat(3, 6033));
		}
		return MessageFormat.format(NS_NAME_INTEGRATION, tenantId, projectName, docTypeName);
	}
	
	/*
	 * Generates the CloudContainer Details String for Doctype reference as a String of "<solutionName>|<integrationServerNodeName>|<packageName>|<serviceName>" 
	 */
	private static String constructCC_String(String solutionName, String integrationServerNodeName, String packageName, String serviceName) throws TPATemplateException {
		// MessageFormat renders a null argument as the text null, so a missing field is stored as
		// that word between separators, not as an empty part.
		return MessageFormat.format(CC_RESOURCESTRING_NAME, solutionName, integrationServerNodeName, packageName, serviceName);
	}
	
	/**
	 * Parses the stored container string back into a CloudContainer. Null, empty or malformed
	 * input yields an object with no fields set.
	 */
	private static CloudContainer prepareCloudContainerDetails(String ccString) {
		CloudContainer cloudContainerDetails = new CloudContainer();
		if (ccString == null || ccString.isEmpty()) {
			return cloudContainerDetails;
		}
		
		String[] ccStrings = null;
		String solutionName = null;
		String integrationServerNodeName = null;
		String packageName = null;
		String serviceName = null;
		
		// Splitting happens only when the string contains both a | and a colon. A string such as
		// S|N|P|X with no colon anywhere leaves every field unset.
		if (ccString.contains("|") && ccString.contains(":")) {
			ccStrings = ccString.split("\\|");
		}
				
		//"<solutionName>|<integrationServerNodeName>|<packageName>|<serviceName>" 
		//[0]					[1]							    [2]                     [3]
		if (ccStrings != null && ccStrings.length == 4) {
			// Exactly four parts are required. A value that itself contains | shifts the count so
			// nothing is set, and because split drops trailing empty strings, an empty service
			// part also fails the check.
			solutionName = ccStrings[0];
			integrationServerNodeName = ccStrings[1];
			packageName = ccStrings[2];
			serviceName = ccStrings[3];
			
			cloudContainerDetails.setSolutionName(solutionName);
			cloudContainerDetails.setNodeName(integrationServerNodeName);
			cloudContainerDetails.setPackage(packageName);
			cloudContainerDetails.setService(serviceName);
		}

		return cloudContainerDetails;
	}
}
