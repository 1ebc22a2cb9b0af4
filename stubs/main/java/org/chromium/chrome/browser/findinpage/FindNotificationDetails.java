// Stand-in for the Chromium engine (not served): the result of a find-in-page request.
package org.chromium.chrome.browser.findinpage;

public class FindNotificationDetails {
}
