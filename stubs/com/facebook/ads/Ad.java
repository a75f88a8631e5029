// Stand-in for Facebook Audience Network's Ad: any ad that reports to an AdListener.
package com.facebook.ads;

public interface Ad {
}
