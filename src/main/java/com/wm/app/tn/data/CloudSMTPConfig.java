/*
 * Holds the SMTP server settings read from a JSON file whose path comes from an environment
 * variable. The static factory prepareConfig is the only way to build an instance, since the
 * constructor is private. It fills every field in one pass from the parsed map, and it returns
 * null instead of throwing when anything goes wrong. The getters and setters then read or
 * overwrite single fields with no checks.
 */
package com.wm.app.tn.data;

import com.wm.app.tn.err.SystemLog2;
import com.wm.app.tn.util.B2BCloud;
import com.wm.app.tn.util.JSONFileReader;
import com.wm.util.Strings;

import java.util.Map;

/**
 * CloudSMTPConfig represents a config to SMTP Server
 */

@B2BCloud
public class CloudSMTPConfig {

    /**
     * Names the environment variable whose value is the file path of the JSON mail configuration,
     * not the configuration itself.
     */
    private static final String SYS_ENV_VAR_MAIL_CONFIG = "MAIL_CONFIG";
    /**
     * Keys looked up in the parsed JSON map; a missing key leaves the matching String field null.
     */
    private static final String KEY_HOST = "smtp_host";
    private static final String KEY_PORT = "smtp_port";
    private static final String KEY_FROM = "smtp_from";
    private static final String KEY_USER = "smtp_auth_username";
    private static final String KEY_PASS = "smtp_auth_password";
    private static final String KEY_TLS = "smtp_require_tls";

    String host;
    String port;
    String fromAddress;
    String username;
    String password;
    boolean tls;

    /**
     * Private so that instances only come from prepareConfig.
     */
    private CloudSMTPConfig() {
        // do nothing
    }

    public static CloudSMTPConfig prepareConfig() {
        try {
            String mailConfigPath = System.getenv(SYS_ENV_VAR_MAIL_CONFIG);
            // An unset or empty variable is turned into an exception so it takes the same
            // log-and-return-null path as a read failure.
            if (Strings.isEmpty(mailConfigPath)) {
                throw new IllegalArgumentException("SMTP server is not configured");
            }
            Map<String, Object> map = JSONFileReader.read(mailConfigPath, Map.class);
            CloudSMTPConfig config = new CloudSMTPConfig();
            config.host = (String) map.get(KEY_HOST);
            // The port must be a JSON string; a JSON number here would fail the String cast and
            // make the method return null.
            config.port = (String) map.get(KEY_PORT);
            config.fromAddress = (String) map.get(KEY_FROM);
            config.username = (String) map.get(KEY_USER);
            config.password = (String) map.get(KEY_PASS);
            // The cast unboxes, so a missing or null smtp_require_tls entry throws
            // NullPointerException and the whole config comes back null.
            config.tls = (Boolean) map.get(KEY_TLS);
            return config;
        } catch (Exception e) {
            // Logs the message first and then the exception itself; callers must handle the null
            // return.
            SystemLog2.log(1, 5, 4317, SystemLog2.getMessage(e));
            SystemLog2.log(1, e);
            return null;
        }
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isTls() {
        return tls;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }
}
