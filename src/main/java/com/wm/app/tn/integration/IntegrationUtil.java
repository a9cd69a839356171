package com.wm.app.tn.integration;

import com.softwareag.util.IDataMap;
import com.wm.app.tn.doc.BizDocContentPart;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.profile.ProfileStoreException;
import com.wm.app.tn.profile.ProfileSummary;
import com.wm.app.tn.util.IDataUtilExtension;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;
import com.wm.util.Base64;
import com.wm.util.Strings;
import com.wm.util.coder.IDataJSONCoder;
import com.wm.util.coder.InvalidDatatypeException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.mail.internet.ContentType;

import org.apache.commons.lang.StringUtils;

/**
 * Utility class for integration with TN server and IS.
 * Provides utility methods for building integration requests to send to IS and 
 * reading the integration responses
 *
 */
public class IntegrationUtil {
    
    /**
     * Serves as a Java charset alias, a JSON coder encoding constant name and the fallback
     * charset. Charset.forName("UTF8").name() yields "UTF-8", so the encoding field sent may
     * differ in spelling from this constant.
     */
    private static final String DEFAULT_ENCODING = "UTF8";

	/**
	 * Create the JSON form of an IntegrationRequest that is sent to an
	 * integration endpoint.
	 * 
	 * The delivery content is Base64 encoded
	 * Partner id is converted to partner name
	 *  
	 * @param bizdoc
	 * @return the request as a JSON string
	 * @throws InvalidDatatypeException 
	 */
	public static String createIntegrationRequest(BizDocEnvelope bizdoc) throws InvalidDatatypeException, IOException {
		byte[] contentData = null;
		// Stays UTF-8 when the bizdoc has no delivery content, so the encoding field is still
		// filled in.
		Charset charsetValue = StandardCharsets.UTF_8;

		// create the request
		IntegrationRequest request = new IntegrationRequest();
		
		// fill out the metadata portion 
		IntegrationMetadata metadata = new IntegrationMetadata();
		
		metadata.setSender(getPartnerName(bizdoc.getSenderId()));
		metadata.setReceiver(getPartnerName(bizdoc.getReceiverId()));
		metadata.setDocumentId(bizdoc.getInternalId());
		metadata.setDocumentType(bizdoc.getDocType().getName());
		metadata.setUserStaus(bizdoc.getUserStatus());
		metadata.setGroupId(bizdoc.getGroupId());
		metadata.setConversationID(bizdoc.getConversationId());
		metadata.setAttributes(bizdoc.getAttributes());
		
		request.setMetadata(metadata);
		
		// now build the main content portion. This is the main delivery content
		// plus the content part names
		IntegrationContent content = new IntegrationContent();
		
		Object bizdocContent = bizdoc.getDeliveryContent();
		
		if (bizdocContent != null) {
			if (bizdocContent instanceof byte[]) {
				contentData = (byte[]) bizdocContent;
			} else if (bizdocContent instanceof InputStream) {
				contentData = getBytesFromInputStream((InputStream) bizdocContent);
			}

			// The bytes are decoded with the first content part's charset and Base64-encoded under
			// that same charset name. The encoding field then carries that name so the receiver
			// can reverse both steps.
			charsetValue = getContentEncoding(bizdoc);
			content.setContent(Base64.encode(new String(contentData, charsetValue), charsetValue.name()));
		}
		content.setType(bizdoc.getDocType().getType());
		content.setEncoding(charsetValue.name());

		// Get the content part names if any
		BizDocContentPart[] contentParts = bizdoc.getContentParts();
		if (contentParts != null) {
			// Names keep the content-part order; a part with a null name yields a null element.
			String[] contentPartNames = Arrays.stream(contentParts).map(BizDocContentPart::getPartName).toArray(String[]::new);
			content.setContentPartNames(contentPartNames);
		}

		request.setRequest(content);

		// need to custom encode the document
		IDataJSONCoder jsonCoder = new IDataJSONCoder();
		// Enum valueOf needs a constant named exactly "UTF8" and throws IllegalArgumentException
		// otherwise. The same name decodes the encoded bytes below.
		jsonCoder.setEncoding(IDataJSONCoder.JSON_ENCODING.valueOf(DEFAULT_ENCODING));
		ByteArrayOutputStream encodedStream = new ByteArrayOutputStream();
		jsonCoder.encode(encodedStream, request);
		return new String(encodedStream.toByteArray(), DEFAULT_ENCODING);
	}
    
    
	// Charset from the mime type of the first content part, UTF-8 if none is given
	private static Charset getContentEncoding(BizDocEnvelope bizdoc) {
		Charset charset = StandardCharsets.UTF_8;
		try {
			BizDocContentPart[] bizDocContentParts  = bizdoc.getContentParts();
			// Only the first content part is consulted; with no parts, the UTF-8 default is
			// returned.
			if (bizDocContentParts != null && bizDocContentParts.length > 0) {
				BizDocContentPart bizDocContentPart = bizDocContentParts[0];
				String mimeType = bizDocContentPart.getMimeType();
				if (StringUtils.isNotEmpty(mimeType)) {
					ContentType contentType = new ContentType(mimeType);
					String encoding = contentType.getParameter("charset");
					// A mime type without a charset parameter gives UTF8; a charset value is
					// trimmed before lookup.
					charset = Charset.forName(StringUtils.isNotEmpty(encoding) ? encoding.trim() : DEFAULT_ENCODING);
				}
			}

		} catch (Exception e) {
			// An unparsable mime type or unknown charset is logged at info level, and the UTF-8
			// default is returned instead of failing the request.
			SystemLog2.logInfo(e);
		}
		return charset;
	}
    
    /**
     * Unmarshall integration response into an IntegrationResponse object so that
     * the contents of the response can be processed
     * 
     * @param jsonString
     * @return IntegrationResponse object that represents the message
     */
    public static IntegrationResponse getResponse(String jsonString) throws IOException {
        
        IntegrationResponse response = new IntegrationResponse();
        // getBytes() with no argument uses the platform default charset.
        IData output = IDataUtilExtension.extractDocumentFromJSONBytes(jsonString.getBytes());

        // Error and response are read independently, so either, both or neither may end up set.
        IData errorData = (IData) ValuesEmulator.get(output, "error");
        
        if(errorData != null){
            IntegrationError error = new IntegrationError();
            error.setCode(ValuesEmulator.getString(errorData, "code"));
            error.setMessage(ValuesEmulator.getString(errorData, "message"));
            
            response.setError(error);
        }
        
        IData responseIntegration = (IData) ValuesEmulator.get(output, "response");
        
        if(responseIntegration != null){
            IntegrationContent responseContent = new IntegrationContent();
            
            // A missing or empty encoding falls back to UTF8, which is used only for Base64
            // decoding. This value is never copied into responseContent, which keeps its
            // constructor default.
            String encoding = ValuesEmulator.getString(responseIntegration, "encoding");
            if(Strings.isEmpty(encoding)){
                encoding = DEFAULT_ENCODING;
            }
            responseContent.setContent(Base64.decode(ValuesEmulator.getString(responseIntegration, "content"), encoding));
            
            responseContent.setType(ValuesEmulator.getString(responseIntegration, "type"));
            
            IDataMap pipelineMap = new IDataMap(responseIntegration );
            // the attachments to the outbound document - if there are any.
            IData[] attachments = pipelineMap.getAsIDataArray( "attachments");
            responseContent.setAttachments(attachments);

            // the headers - if there are any
            IData headers = pipelineMap.getAsIData("headers");
            responseContent.setHeaders(headers);
            
            response.setResponse(responseContent);
        }
        
        return response;
    }

    private static String getPartnerName(String partnerId) {
       
    	ProfileSummary profileSummary = null;
		try {
			profileSummary = ProfileStore.getProfileSummary(partnerId);
		} catch (ProfileStoreException e) {
			// A lookup failure is logged and the partner name becomes null rather than aborting
			// the request.
			SystemLog2.logError(e);
		}
       return profileSummary != null ? profileSummary.getDisplayName() : null;
    }
    
    private static byte[] getBytesFromInputStream(InputStream is) throws IOException {

		ByteArrayOutputStream os = new ByteArrayOutputStream();

		// Reads in 65535-byte chunks until end of stream. The stream is not closed here, so the
		// caller keeps ownership of it.
		byte[] buffer = new byte[0xFFFF];

		for (int len = is.read(buffer); len != -1; len = is.read(buffer)) {
			os.write(buffer, 0, len);

		}

		return os.toByteArray();
	}  
}
