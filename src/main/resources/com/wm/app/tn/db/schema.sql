-- The tables this library uses, created by Datastore where missing.
-- One statement per block, each ending with a semicolon at the end of a line.

-- --- foundations ---

-- --- documents, attributes, relationships, activity log ---
-- Attribute definitions; system attributes belong to the server and are never cached.
CREATE TABLE IF NOT EXISTS bizdocattributedef (attributeID VARCHAR(24) NOT NULL PRIMARY KEY,
  AttributeName VARCHAR(128) NOT NULL UNIQUE, AttributeDescription VARCHAR(1024), AttributeType VARCHAR(32),
  LastModified TIMESTAMP, Deleted BOOLEAN DEFAULT FALSE NOT NULL, Persist BOOLEAN DEFAULT FALSE NOT NULL,
  SystemAttribute BOOLEAN DEFAULT FALSE NOT NULL);
-- Document types (ContentType: XML, flat file ...; LastModified read by the asset check) and their attributes.
CREATE TABLE IF NOT EXISTS BizDocType (TypeID VARCHAR(24) NOT NULL PRIMARY KEY, TypeName VARCHAR(255) NOT NULL,
  ContentType VARCHAR(32), LastModified TIMESTAMP);
CREATE TABLE IF NOT EXISTS BizDocTypeAttribute (TypeID VARCHAR(24) NOT NULL, AttributeID VARCHAR(24) NOT NULL,
  PRIMARY KEY (TypeID, AttributeID));
-- Documents as far as this library reads them: a document's origin is the earliest document of
-- the chain it is related to (itself when unrelated).
CREATE TABLE IF NOT EXISTS BizDoc (DocID VARCHAR(24) NOT NULL PRIMARY KEY, DocTimestamp TIMESTAMP NOT NULL,
  OriginID VARCHAR(24));
CREATE TABLE IF NOT EXISTS BizDocRelationship (FromDocID VARCHAR(24) NOT NULL, ToDocID VARCHAR(24) NOT NULL,
  Relationship VARCHAR(64) NOT NULL, PRIMARY KEY (FromDocID, ToDocID, Relationship));
-- Activity log: EntryType 0 error, 1 warning, 2 message.
CREATE TABLE IF NOT EXISTS ActivityLog (ActivityLogID VARCHAR(24) NOT NULL PRIMARY KEY, EntryType INT NOT NULL,
  EntryClass VARCHAR(64), EntryTimestamp TIMESTAMP NOT NULL, BriefMessage VARCHAR(240), FullMessage VARCHAR(1024),
  RelatedDocID VARCHAR(24), RelatedPartnerID VARCHAR(24), RelatedConversationID VARCHAR(255),
  RelatedDocTypeID VARCHAR(24), RelatedRuleID VARCHAR(24), B2BUser VARCHAR(255), SessionID VARCHAR(64));

-- --- profiles and lookups ---
-- Partners (PartnerID is the 24-character internal id) and their remote-delivery settings.
CREATE TABLE IF NOT EXISTS Partner (PartnerID VARCHAR(24) PRIMARY KEY, CorporationName VARCHAR(255) NOT NULL,
  OrgUnitName VARCHAR(255), Deleted SMALLINT DEFAULT 0 NOT NULL, PartnerType VARCHAR(100),
  Status VARCHAR(50) DEFAULT 'Active' NOT NULL, Self SMALLINT DEFAULT 0 NOT NULL, TNVersion VARCHAR(20),
  B2BcomMember SMALLINT DEFAULT 0 NOT NULL, PreferredLocale VARCHAR(20), RoutingOff SMALLINT DEFAULT 0 NOT NULL,
  Substatus VARCHAR(100));
CREATE TABLE IF NOT EXISTS PartnerDelivery (PartnerID VARCHAR(24) PRIMARY KEY, RemoteStatus VARCHAR(50),
  PreferredProtocol VARCHAR(100), PollingFrequency REAL, Certificate VARCHAR(4000), CACertificate VARCHAR(4000),
  PrivateKey VARCHAR(4000), DeliveryRetries SMALLINT, DeliveryWait INT, PollingProtocol VARCHAR(100),
  RetryFactor INT, DeliveryQueue VARCHAR(255), PreferredProtocolType VARCHAR(100));
-- Contacts, addresses and destinations; a partner uses them through the Partner* link tables.
-- A contact's own address carries its ContactID.
CREATE TABLE IF NOT EXISTS Contact (ContactID VARCHAR(24) PRIMARY KEY, Surname VARCHAR(100), GivenName VARCHAR(100),
  RoleDescription VARCHAR(100), SequenceNumber SMALLINT DEFAULT 0 NOT NULL, EmailAddress VARCHAR(255),
  TelNumber VARCHAR(50), TelExtension VARCHAR(20), FaxNumber VARCHAR(50), PagerNumber VARCHAR(50), Type INT);
CREATE TABLE IF NOT EXISTS Address (AddressID VARCHAR(24) PRIMARY KEY, ContactID VARCHAR(24),
  AddressLine1 VARCHAR(255), AddressLine2 VARCHAR(255), AddressLine3 VARCHAR(255), City VARCHAR(100),
  State_Province VARCHAR(100), Zip_PostalCode VARCHAR(20), Country VARCHAR(100),
  SequenceNumber SMALLINT DEFAULT 0 NOT NULL, AddressType VARCHAR(50));
CREATE TABLE IF NOT EXISTS Destination (DestinationID VARCHAR(24) PRIMARY KEY, Protocol VARCHAR(100) NOT NULL,
  PrimaryAddr SMALLINT DEFAULT 0 NOT NULL, Host VARCHAR(255), Port VARCHAR(10), Location VARCHAR(1024),
  UserName VARCHAR(100), Password VARCHAR(255), CustomData VARBINARY(65535));
CREATE TABLE IF NOT EXISTS PartnerContact (PartnerID VARCHAR(24) NOT NULL, ContactID VARCHAR(24) NOT NULL,
  PRIMARY KEY (PartnerID, ContactID));
CREATE TABLE IF NOT EXISTS PartnerAddress (PartnerID VARCHAR(24) NOT NULL, AddressID VARCHAR(24) NOT NULL,
  PRIMARY KEY (PartnerID, AddressID));
CREATE TABLE IF NOT EXISTS PartnerDestination (PartnerID VARCHAR(24) NOT NULL, DestinationID VARCHAR(24) NOT NULL,
  PRIMARY KEY (PartnerID, DestinationID));
-- External ids of partners, binary data of partners, and users of partners.
CREATE TABLE IF NOT EXISTS PartnerExternalID (ExternalID VARCHAR(255) NOT NULL, IDType INT NOT NULL,
  InternalID VARCHAR(24) NOT NULL, IDKey VARCHAR(255), SequenceNumber SMALLINT DEFAULT 0 NOT NULL,
  PRIMARY KEY (ExternalID, IDType));
CREATE TABLE IF NOT EXISTS PartnerBinary (PartnerID VARCHAR(24) NOT NULL, BinaryType INT NOT NULL,
  BinaryData VARBINARY(1000000), PRIMARY KEY (PartnerID, BinaryType));
CREATE TABLE IF NOT EXISTS PartnerUser (PartnerID VARCHAR(24) NOT NULL, UserName VARCHAR(255) NOT NULL,
  PRIMARY KEY (PartnerID, UserName));
-- Lookup tables: contact types, ID types, binary types, field groups and the fields that use them.
CREATE TABLE IF NOT EXISTS ContactType (Type INT PRIMARY KEY, Description VARCHAR(100) NOT NULL, Label TINYINT);
CREATE TABLE IF NOT EXISTS IDType (Type INT PRIMARY KEY, Description VARCHAR(100) NOT NULL, Label TINYINT);
CREATE TABLE IF NOT EXISTS BinaryType (Type INT PRIMARY KEY, Description VARCHAR(100) NOT NULL);
CREATE TABLE IF NOT EXISTS GroupID (GroupID SMALLINT PRIMARY KEY, Description VARCHAR(100) NOT NULL);
CREATE TABLE IF NOT EXISTS ProfileField (FieldID VARCHAR(24) PRIMARY KEY, FieldName VARCHAR(100) NOT NULL,
  GroupID SMALLINT NOT NULL);
-- Profile groups and their partners.
CREATE TABLE IF NOT EXISTS ProfileGroup (GroupID VARCHAR(24) PRIMARY KEY, GroupName VARCHAR(100) NOT NULL,
  Description VARCHAR(255));
CREATE TABLE IF NOT EXISTS ProfileGroupMember (GroupID VARCHAR(24) NOT NULL, PartnerID VARCHAR(24) NOT NULL,
  PRIMARY KEY (GroupID, PartnerID));
-- Stored queries of a partner, by query type.
CREATE TABLE IF NOT EXISTS StoredQuery (PartnerID VARCHAR(24) NOT NULL, QueryType INT NOT NULL,
  Queries VARBINARY(1000000), PRIMARY KEY (PartnerID, QueryType));
-- Roles whose users may see all partner profiles in an area.
CREATE TABLE IF NOT EXISTS DLSAllProfiles (RoleName VARCHAR(255) NOT NULL, Area VARCHAR(20) NOT NULL,
  PRIMARY KEY (RoleName, Area));

-- --- processing rules ---
CREATE TABLE IF NOT EXISTS processingrule (
    ruleID VARCHAR(24) NOT NULL PRIMARY KEY,
    ruleName VARCHAR(255),
    ruleDescription VARCHAR(1024),
    RuleIndex INTEGER NOT NULL,
    Disabled BOOLEAN DEFAULT FALSE NOT NULL,
    LastModified TIMESTAMP,
    RuleBlob BLOB
);
CREATE TABLE IF NOT EXISTS processingrulechange (
    ListID INTEGER NOT NULL PRIMARY KEY,
    ChangeID VARCHAR(24)
);

-- --- agreement templates, agreements, asset locking ---

CREATE TABLE IF NOT EXISTS TPATemplate (
  TemplateID VARCHAR(64) NOT NULL PRIMARY KEY,
  TemplateName VARCHAR(256),
  Description VARCHAR(1024),
  Type VARCHAR(32) NOT NULL,
  DocTypeReference VARCHAR(1024),
  InitDataService VARCHAR(512),
  CreatedTime TIMESTAMP,
  LastModified TIMESTAMP
);

CREATE TABLE IF NOT EXISTS TPA (
  TPAID VARCHAR(24) NOT NULL PRIMARY KEY,
  SenderID VARCHAR(24) NOT NULL,
  ReceiverID VARCHAR(24) NOT NULL,
  AgreementID VARCHAR(256) NOT NULL,
  TemplateID VARCHAR(64),
  LastModified TIMESTAMP
);

-- One row per read of an asset (AssetType 1 TPA, 2 partner, 3 document type) by a session user,
-- with the asset's last-modified time as it was read; the oc.check statements compare it with the
-- asset's LastModified now. Partners get that column here.
ALTER TABLE Partner ADD COLUMN IF NOT EXISTS LastModified TIMESTAMP;
CREATE TABLE IF NOT EXISTS AssetReadEntry (
  AssetType INTEGER NOT NULL,
  AssetID VARCHAR(64) NOT NULL,
  SessionUser VARCHAR(64) NOT NULL,
  AssetModified TIMESTAMP,
  ReadTime TIMESTAMP NOT NULL
);
