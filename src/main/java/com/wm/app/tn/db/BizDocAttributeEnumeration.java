/*
 * Filters a wrapped enumeration by looking one element ahead. advance pulls from the source until
 * it finds an attribute to keep and holds it in next, so hasMoreElements only checks next for
 * null.
 */
package com.wm.app.tn.db;

import com.wm.app.tn.doc.BizDocAttribute;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/** Walks BizDocAttributes, leaving out deleted ones unless they are asked for. */
public class BizDocAttributeEnumeration implements Enumeration {

  private final Enumeration attributes;
  private final boolean includeDeleted;
  private BizDocAttribute next;

  public BizDocAttributeEnumeration(Enumeration attributes, boolean includeDeleted) {
    this.attributes = attributes;
    this.includeDeleted = includeDeleted;
    // Primes the lookahead so the first hasMoreElements call is already correct.
    advance();
  }

  private void advance() {
    next = null;
    while (next == null && attributes.hasMoreElements()) {
      BizDocAttribute a = (BizDocAttribute) attributes.nextElement();
      // With includeDeleted false and the source a, deleted b, c, the calls return a and then c.
      if (includeDeleted || !a.isDeleted()) {
        next = a;
      }
    }
  }

  public boolean hasMoreElements() {
    return next != null;
  }

  public Object nextElement() {
    if (next == null) {
      throw new NoSuchElementException();
    }
    BizDocAttribute a = next;
    advance();
    return a;
  }
}
