/*
 * Tests the JSON that IntegrationUtil builds from a document and the response objects it parses
 * back. createIntegrationRequest yields a metadata part taken from the envelope and its partners,
 * and a request part with Base64 content, its charset and the content part names. getResponse
 * turns JSON holding an error, a response or both into an IntegrationResponse. The last test pins
 * the toString forms of the value classes, and partners are added to the database through PlainSql
 * so that sender and receiver names resolve.
 */
package com.wm.app.tn.integration;

import static com.wm.app.tn.db.PlainSql.partner;
import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.wm.app.tn.doc.BizDocContentPart;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocType;
import com.wm.data.IData;
import com.wm.data.ValuesEmulator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.Test;

class IntegrationUtilTest {

    /**
     * One mapper serves every test; the tests only read trees from it.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Builds a fixed envelope whose sender and receiver ids have no partner row. An empty parts
     * argument stores null parts rather than an empty array.
     */
    private static BizDocEnvelope doc(Object content, BizDocContentPart... parts) {
        BizDocEnvelope doc = new BizDocEnvelope();
        doc.setInternalId("int-doc-1");
        doc.setSenderId("int-unknown-partner");
        doc.setReceiverId("int-unknown-partner");
        doc.setDocType(new BizDocType("int-type-1", "Integration Order", "application/xml"));
        doc.setUserStatus("NEW");
        doc.setGroupId("grp-1");
        doc.setConversationId("conv-1");
        doc.setDeliveryContent(content);
        doc.setContentParts(parts.length == 0 ? null : parts);
        return doc;
    }

    @Test
    void requestCarriesMetadataAndContentInThePartCharset() throws Exception {
        // The content bytes are ISO-8859-1 and the first part declares that charset with a space
        // after the equals sign. The request must take the charset from that part's mime type and
        // carry the bytes unchanged.
        BizDocEnvelope doc = doc("<a>Grüße</a>".getBytes(StandardCharsets.ISO_8859_1),
                new BizDocContentPart("xmldata", "text/xml; charset= ISO-8859-1"), new BizDocContentPart("att1", null));
        doc.setStringValue("PONumber", "PO-7");
        doc.setSenderId(partner("Int Acme", "Sales"));
        doc.setReceiverId(partner("Int Globex", null));

        JsonNode json = JSON.readTree(IntegrationUtil.createIntegrationRequest(doc));
        JsonNode meta = json.get("metadata");
        assertEquals("int-doc-1", meta.get("documentId").asText());
        assertEquals("Integration Order", meta.get("documentType").asText());
        assertEquals("NEW", meta.get("userStatus").asText());
        assertEquals("grp-1", meta.get("groupId").asText());
        assertEquals("conv-1", meta.get("conversationID").asText());
        assertEquals("PO-7", meta.get("attributes").get("PONumber").asText());
        // The sender name joins the partner name and its unit in parentheses. The receiver has no
        // unit, so only its name appears.
        assertEquals("Int Acme (Sales)", meta.get("sender").asText());
        assertEquals("Int Globex", meta.get("receiver").asText());

        JsonNode req = json.get("request");
        assertEquals("ISO-8859-1", req.get("encoding").asText());
        // The request type comes from the document type's content type, not from the part's
        // text/xml.
        assertEquals("application/xml", req.get("type").asText());
        assertEquals("<a>Grüße</a>", new String(Base64.getDecoder().decode(req.get("content").asText()), StandardCharsets.ISO_8859_1));
        // Every part name is listed in order, including the part with no mime type.
        assertEquals("[\"xmldata\",\"att1\"]", req.get("contentPartNames").toString());
    }

    @Test
    void streamContentWithUnknownCharsetFallsBackToUtf8() throws Exception {
        // Content may also be an InputStream. An unknown charset name falls back to UTF-8, and the
        // bytes are still sent as given.
        BizDocEnvelope doc = doc(new ByteArrayInputStream("Grüße".getBytes(StandardCharsets.UTF_8)),
                new BizDocContentPart("xmldata", "text/plain; charset=no-such-charset"));
        JsonNode req = JSON.readTree(IntegrationUtil.createIntegrationRequest(doc)).get("request");
        assertEquals("UTF-8", req.get("encoding").asText());
        assertEquals("Grüße", new String(Base64.getDecoder().decode(req.get("content").asText()), StandardCharsets.UTF_8));

        // A mime type without a charset: UTF-8.
        doc = doc("Grüße".getBytes(StandardCharsets.UTF_8), new BizDocContentPart("xmldata", "text/plain"));
        assertEquals("UTF-8", JSON.readTree(IntegrationUtil.createIntegrationRequest(doc)).get("request").get("encoding").asText());

        // No content at all: no content field value, encoding still UTF-8.
        JsonNode json = JSON.readTree(IntegrationUtil.createIntegrationRequest(doc(null)));
        req = json.get("request");
        // Null parts give null part names, and the sender id set by doc resolves to no partner, so
        // the sender is null.
        assertTrue(req.get("content").isNull());
        assertEquals("UTF-8", req.get("encoding").asText());
        assertTrue(req.get("contentPartNames").isNull());
        assertTrue(json.get("metadata").get("sender").isNull());

        // No receiver id, as when no partner is marked self: the request comes back without its name.
        doc.setReceiverId(null);
        assertTrue(JSON.readTree(IntegrationUtil.createIntegrationRequest(doc)).get("metadata").get("receiver").isNull());
    }

    @Test
    void responseReadsErrorResponseOrBoth() throws Exception {
        // A body with only an error leaves the response null.
        IntegrationResponse onlyError = IntegrationUtil.getResponse("{\"error\":{\"code\":\"E1\",\"message\":\"failed\"}}");
        assertEquals("E1", onlyError.getError().getCode());
        assertEquals("failed", onlyError.getError().getMessage());
        assertNull(onlyError.getResponse());

        String content = Base64.getEncoder().encodeToString("Grüße".getBytes(StandardCharsets.ISO_8859_1));
        // Response content is Base64-decoded with the given encoding. Attachments become an IData
        // array in their order, and headers become one IData.
        IntegrationResponse both = IntegrationUtil.getResponse("{\"error\":{\"code\":\"W1\"},\"response\":{\"content\":\""
                + content + "\",\"encoding\":\"ISO-8859-1\",\"type\":\"text/plain\","
                + "\"attachments\":[{\"name\":\"a1\"},{\"name\":\"a2\"}],\"headers\":{\"X-Id\":\"42\"}}}");
        assertEquals("W1", both.getError().getCode());
        IntegrationContent r = both.getResponse();
        assertEquals("Grüße", r.getContent());
        assertEquals("text/plain", r.getType());
        IData[] attachments = r.getAttachments();
        assertEquals(2, attachments.length);
        assertEquals("a2", ValuesEmulator.getString(attachments[1], "name"));
        assertEquals("42", ValuesEmulator.getString(r.getHeaders(), "X-Id"));

        IntegrationResponse onlyResponse = IntegrationUtil.getResponse("{\"response\":{\"content\":\""
                + Base64.getEncoder().encodeToString("ok".getBytes(StandardCharsets.UTF_8)) + "\"}}");
        // A body with only a response leaves the error null, and absent attachments come back null
        // rather than empty.
        assertNull(onlyResponse.getError());
        assertEquals("ok", onlyResponse.getResponse().getContent());
        assertNull(onlyResponse.getResponse().getAttachments());
    }

    @Test
    void textForms() {
        // The exact label padding and line breaks are asserted, and a null array entry prints as
        // null.
        IntegrationContent c = new IntegrationContent("Q29u", "text/plain", "UTF-8", new String[] { "a", null });
        assertEquals("Content: Q29u\nType:      text/plain\nEncoding: UTF-8\nContent Part Names : a,null\n"
                + "Attachments : null\nHeaders : null", c.toString());
        IntegrationError e = new IntegrationError("E1", "failed");
        assertEquals("code: E1\nmessage:      failed\n", e.toString());
        assertEquals("Error: " + e + "\nResponse:      null\n", new IntegrationResponse(e, null).toString());

        // Metadata text ends without a newline, while the request and response forms add one after
        // each of their parts.
        IntegrationMetadata m = new IntegrationMetadata("S", "R", "T", "D", "NEW", "G", "C", null, null, null);
        assertEquals("sender: S\nreceiver:      R\ndocumentType:      T\ndocumentId:      D\nuserStatus:   NEW\n"
                + "groupId:    G\nconversationId:    C", m.toString());
        assertEquals("Metadata: " + m + "\nRequest:      " + c + "\n", new IntegrationRequest(m, c).toString());
    }
}
