// Stand-in for the Millennial Media ad type (com.millennialmedia.android.MMAd).
// Plain stand-in: no real SDK is served.
package com.millennialmedia.android;

public interface MMAd {
}
