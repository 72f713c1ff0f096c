// Stand-in for the Facebook Audience Network SDK: no ad network exists here.
package com.facebook.ads;

public interface Ad {
}
