package com.wm.app.tn.profile;

import com.wm.app.tn.data.TuplePair;

import java.util.HashMap;
import java.util.Map;

/** Names used with partner profiles. */
public class Constants {
  /**
   * Delivery method display name to {primary flag, protocol}: 1 for a primary destination, 0 for
   * a secondary one, or 2 when the protocol is a name pattern ("WebService - ...").
   */
  public static final Map<String, TuplePair<Integer, String>> deliveryMethodNames =
      new HashMap<String, TuplePair<Integer, String>>();

  static {
    String[][] transports = { { "HTTP", "http" }, { "HTTPS", "https" }, { "FTP", "ftp" }, { "FTPS", "ftps" },
        { "SFTP", "sftp" }, { "E-mail", "smtp" } };
    for (String[] t : transports) {
      deliveryMethodNames.put("Primary " + t[0], new TuplePair<Integer, String>(1, t[1]));
      deliveryMethodNames.put("Secondary " + t[0], new TuplePair<Integer, String>(0, t[1]));
    }
    deliveryMethodNames.put("WebService", new TuplePair<Integer, String>(2, "WebService"));
  }
}
