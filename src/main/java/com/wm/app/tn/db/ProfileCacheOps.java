package com.wm.app.tn.db;

import com.wm.app.tn.profile.Profile;

import java.util.Hashtable;

/** The in-memory cache of partner profiles by partner id, which ProfileOps reads through. */
public class ProfileCacheOps {
  private static final Hashtable<String, Profile> profiles = new Hashtable<String, Profile>();

  /** The cached profile, or null when the partner's profile is not cached. */
  static Profile getFromProfiles(String partnerID) {
    return profiles.get(partnerID);
  }

  static void putOnProfiles(String partnerID, Profile profile) {
    profiles.put(partnerID, profile);
  }
}
