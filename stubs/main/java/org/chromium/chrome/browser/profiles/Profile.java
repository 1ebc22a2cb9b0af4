// Stand-in for the Chromium engine (not served): the one browser profile.
package org.chromium.chrome.browser.profiles;

public class Profile {
    private static final Profile sLastUsed = new Profile();

    private Profile() {
    }

    public static Profile getLastUsedProfile() {
        return sLastUsed;
    }
}
