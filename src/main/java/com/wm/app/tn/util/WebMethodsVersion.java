package com.wm.app.tn.util;

import com.fasterxml.jackson.core.Version;
import com.wm.util.Strings;

import java.util.Arrays;
import java.util.regex.Pattern;

public class WebMethodsVersion extends Version {

    private static final long serialVersionUID = 8916667281088298186L;

    private WebMethodsVersion(int... versionLevels) {
        // formatVersionLevels always returns exactly three levels. The snapshot, group and
        // artifact fields are left null.
        super(versionLevels[0], versionLevels[1], versionLevels[2], null, null, null);
    }

    public static WebMethodsVersion getInstance(String version) {
        return new WebMethodsVersion(formatVersionLevels(version));
    }

    private static int[] formatVersionLevels(String version) {
        if (Strings.isBlank(version)) {
            throw new IllegalArgumentException("Version should be of format major.minor.patchlevel");
        }
        // The dot is quoted because split takes a regex. "10.5" becomes 10.5.0, and levels past
        // the third are left out. A non-numeric or empty part such as in "10..5" throws
        // NumberFormatException.
        int[] versionLevels = Arrays.asList(version.split(Pattern.quote("."))).stream().mapToInt(Integer::parseInt).toArray();
        int[] finalVersionLevels = { 0, 0, 0 };
        for (int i = 0; i < Math.min(versionLevels.length, finalVersionLevels.length); i++) {
            finalVersionLevels[i] = versionLevels[i];
        }
        return finalVersionLevels;
    }
}
