/*
 * Serializable value object for one document attribute definition: its id, name, description and
 * type, flags for deleted, persist and system, and a last-modified time.
 */
package com.wm.app.tn.doc;

import java.io.Serializable;
import java.sql.Timestamp;

/** A named document attribute, as defined in the bizdocattributedef table. */
public class BizDocAttribute implements Serializable {

  /**
   * A fixed value keeps serialized forms readable after recompiles, as long as the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 1L;

  private String id;
  private String name;
  private String description;
  private String type;
  private boolean deleted;
  private boolean persist;
  private boolean system;
  private Timestamp lastModifiedTime;

  /**
   * Only the constructor sets name, description and type, since they have no setters. system
   * starts false and lastModifiedTime null until their setters are called.
   */
  public BizDocAttribute(String id, String name, String description, String type,
                         boolean deleted, boolean persist) {
    this.id = id;
    this.name = name;
    this.description = description;
    this.type = type;
    this.deleted = deleted;
    this.persist = persist;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  public String getType() {
    return type;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public void setDeleted(boolean deleted) {
    this.deleted = deleted;
  }

  public boolean isPersist() {
    return persist;
  }

  public void setPersist(boolean persist) {
    this.persist = persist;
  }

  /** A system attribute belongs to the server and is never cached. */
  public boolean isSystem() {
    return system;
  }

  public void setSystem(boolean system) {
    this.system = system;
  }

  public void setLastModifiedTime(Timestamp time) {
    this.lastModifiedTime = time;
  }
}
