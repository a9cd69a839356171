/*
 * Plays the host's part in a fixed order: it sets the datastore settings, lets Embedded.init load
 * any tn.properties and open the datastore (the first connection creates the schema), then
 * installs a current user and session. Two partners are inserted directly through partner, and
 * their Counter ids feed the later steps. Each later step builds objects in memory, stores or
 * queries them through the library and prints the answer. One BizDocEnvelope is reused for the
 * relationship, the rule match and the integration request.
 */
package com.wm.app.tn.example;

import com.softwareag.app.tn.eda.EDAClientInterface;
import com.wm.app.b2b.server.InvokeState;
import com.wm.app.b2b.server.Session;
import com.wm.app.b2b.server.User;
import com.wm.app.tn.db.BDRelationshipOperations;
import com.wm.app.tn.db.BizDocAttributeStore;
import com.wm.app.tn.db.Counter;
import com.wm.app.tn.db.Datastore;
import com.wm.app.tn.db.Embedded;
import com.wm.app.tn.db.Lookup;
import com.wm.app.tn.db.ProfileOps;
import com.wm.app.tn.doc.BizDocAttribute;
import com.wm.app.tn.doc.BizDocContentPart;
import com.wm.app.tn.doc.BizDocEnvelope;
import com.wm.app.tn.doc.BizDocType;
import com.wm.app.tn.integration.IntegrationUtil;
import com.wm.app.tn.profile.Profile;
import com.wm.app.tn.profile.ProfileStore;
import com.wm.app.tn.route.RoutingRule;
import com.wm.app.tn.route.RoutingRuleList;
import com.wm.app.tn.route.RoutingRuleStore;
import com.wm.app.tn.tpa.TPATemplateDef;
import com.wm.app.tn.tpa.TPATemplateStore;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A short run of the library outside its host: this program does the host's part (a current
 * user and session, the datastore settings, two partners inserted with plain SQL) and calls a
 * few jobs across the areas, printing what comes back.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // the host's part: settings, the current user and session
        System.setProperty("tn.db.url", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
        // Both properties are set before Embedded.init, which copies tn.properties entries only
        // into properties still unset, so the file cannot replace these values and the in-memory
        // URL is in place before the first connection builds the schema.
        System.setProperty("tn.eda.userInitiatedEvents", "true");
        Embedded.init(".");
        InvokeState.setCurrentUser(new User("alice", "Administrators"));
        InvokeState.setCurrentSession(new Session("example-session"));

        // The last argument goes into the Self column: 1 for the enterprise's own partner, 0 for
        // the trading partner.
        String self = partner("Example Enterprise", null, 1);
        String buyer = partner("Acme Buying", "Purchasing", 0);

        // lookups: a contact type gets its number
        int type = Lookup.addLookupType(Lookup.CONTACTTYPE, null, "Technical");
        System.out.println("Contact type 'Technical' added as number " + type);

        // profiles
        Profile profile = ProfileOps.getProfile(buyer);
        System.out.println("Profile of " + buyer + ": " + profile.getCorporation().getCorporationName()
                + ", shown as '" + ProfileStore.getProfileSummary(buyer).getDisplayName() + "'");
        System.out.println("The enterprise (partner marked self): " + ProfileStore.getMyID());

        // document attributes
        BizDocAttribute attr = new BizDocAttribute(null, "PONumber", "Purchase order number", "STRING", false, true);
        BizDocAttributeStore.insert(attr);
        System.out.println("Attribute PONumber stored with id " + attr.getId()
                + "; found by name: " + (BizDocAttributeStore.getByName("PONumber", false) != null));

        // a document and its relationship to an earlier one
        BizDocEnvelope doc = new BizDocEnvelope();
        // The document and its type get their ids from the same Counter as the partners, each a
        // new 24-character value.
        doc.setInternalId(Counter.next());
        doc.setSenderId(buyer);
        doc.setReceiverId(self);
        doc.setDocType(new BizDocType(Counter.next(), "PurchaseOrder", "application/xml"));
        doc.setUserStatus("NEW");
        doc.setStringValue("PONumber", "PO-1001");
        doc.setContentParts(new BizDocContentPart[] { new BizDocContentPart("xmldata", "text/xml; charset=UTF-8") });
        doc.setDeliveryContent("<order id=\"PO-1001\"/>".getBytes(StandardCharsets.UTF_8));
        // earlier is only a fresh id, and no document is stored for it here.
        String earlier = Counter.next();
        BDRelationshipOperations.relate(earlier, doc.getInternalId(), "Reply");
        System.out.println("Related " + earlier + " -> " + doc.getInternalId() + "; events published: "
                + EDAClientInterface.getPublishedEvents());

        // processing rules: the first enabled rule whose criteria match
        RoutingRule fromBuyer = new RoutingRule();
        fromBuyer.setID(Counter.next());
        fromBuyer.setName("Orders from Acme");
        fromBuyer.setSenders(new String[] { buyer });
        fromBuyer.setIntendedUserStatus("ROUTED");
        RoutingRule other = new RoutingRule();
        other.setID(Counter.next());
        other.setName("Orders from others");
        other.setSenders(new String[] { self });
        RoutingRuleList rules = new RoutingRuleList();
        // other is added ahead of fromBuyer. Its only sender is self, while the document's sender
        // is buyer, so the lookup has to pass over the first rule to reach the one that fits.
        rules.add(other);
        rules.add(fromBuyer);
        RoutingRuleStore.save(rules);
        RoutingRule match = RoutingRuleStore.getFirstMatch(doc);
        System.out.println("Matching rule: " + match.getName() + " (user status " + match.getIntendedUserStatus() + ")");

        // agreement templates
        TPATemplateDef template = new TPATemplateDef();
        // The template id is kept on the object and reused below to read the template back after
        // import.
        template.setTemplateID(Counter.next());
        template.setTemplateName("Standard agreement");
        template.setDescription("Terms for every buyer");
        template.setType("SYSTEM");
        template.setDoctypeReference("PurchaseOrder");
        template.setInitDataService("example.tpa:init");
        TPATemplateStore.current().importTPATemplate(template, false);
        System.out.println("Template read back: "
                + TPATemplateStore.current().getTPATemplate(template.getTemplateID()).toLogAsString());

        // integration messages
        System.out.println("Integration request: " + IntegrationUtil.createIntegrationRequest(doc));
    }

    /**
     * Inserts a Partner row under a new Counter id and returns that id. The statement closes at
     * the end of the try, and the connection is released in finally even when the insert fails. If
     * getConnection throws, there is nothing to release because conn was never assigned.
     */
    private static String partner(String corporation, String orgUnit, int self) throws Exception {
        String id = Counter.next();
        Connection conn = Datastore.getConnection();
        try (PreparedStatement ps = conn.prepareStatement(
                "INSERT INTO Partner (PartnerID, CorporationName, OrgUnitName, Self) VALUES (?, ?, ?, ?)")) {
            ps.setString(1, id);
            ps.setString(2, corporation);
            ps.setString(3, orgUnit);
            ps.setInt(4, self);
            ps.executeUpdate();
        } finally {
            Datastore.releaseConnection(conn);
        }
        return id;
    }
}
