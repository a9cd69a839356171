// Stand-in for the host's event types.
package com.softwareag.app.tn.eda;

public enum EventTypes {
    RelatedDocumentsEventType
}
