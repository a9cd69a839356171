package com.wm.app.tn.profile;

import java.util.Vector;

/**
 * A trading partner profile as ProfileOps reads it: the corporation, contacts, destinations,
 * external IDs, the profile groups the partner belongs to and the users of the partner.
 */
public class Profile {
  private Corporation corporation;
  private Vector contacts;
  private Vector destinations;
  private Vector externalIDs;
  private Vector profileGroups;
  private Vector users;

  public Corporation getCorporation() {
    return corporation;
  }

  public void setCorporation(Corporation corporation) {
    this.corporation = corporation;
  }

  /** Contact objects. */
  public Vector getContactVector() {
    return contacts;
  }

  public void setContacts(Vector contacts) {
    this.contacts = contacts;
  }

  /** Destination objects. */
  public Vector getDestinationVector() {
    return destinations;
  }

  public void setDestinations(Vector destinations) {
    this.destinations = destinations;
  }

  /** ID objects. */
  public Vector getExternalIDVector() {
    return externalIDs;
  }

  public void setExternalIDs(Vector externalIDs) {
    this.externalIDs = externalIDs;
  }

  /** Profile group ids. */
  public Vector getProfileGroups() {
    return profileGroups;
  }

  public void setProfileGroups(Vector profileGroups) {
    this.profileGroups = profileGroups;
  }

  /** Names of the users of the partner. */
  public Vector getUsers() {
    return users;
  }

  public void setUsers(Vector users) {
    this.users = users;
  }
}
