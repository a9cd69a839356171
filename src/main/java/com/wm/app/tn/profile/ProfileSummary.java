package com.wm.app.tn.profile;

/** The names of a partner, enough to show it. */
public class ProfileSummary {
  private final String corporationName;
  private final String orgUnitName;

  public ProfileSummary(String corporationName, String orgUnitName) {
    this.corporationName = corporationName;
    this.orgUnitName = orgUnitName;
  }

  /** The corporation name, followed by " (org unit)" when the partner has an org unit. */
  public String getDisplayName() {
    if (orgUnitName == null || orgUnitName.length() == 0) {
      return corporationName;
    }
    return corporationName + " (" + orgUnitName + ")";
  }
}
