// Stands in for Apache Cordova Android 3.7's Whitelist (renamed com.welvidex.cordova, not served): URL patterns ("*" any text) a web view may load or hand out.
package com.welvidex.cordova;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class Whitelist {
    private final List<Pattern> patterns = new ArrayList<>();

    /**
     * Ignores subdomains, unlike Cordova's.
     */
    public void addWhiteListEntry(String origin, boolean subdomains) {
        patterns.add(Pattern.compile(Pattern.quote(origin).replace("*", "\\E.*\\Q")));
    }

    public boolean isUrlWhiteListed(String uri) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(uri).matches()) return true;
        }
        return false;
    }
}
