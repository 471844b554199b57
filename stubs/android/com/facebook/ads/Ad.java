// Stand-in for Meta Audience Network (com.facebook.ads), an ad service not rebuilt here.
package com.facebook.ads;

public interface Ad {
}
