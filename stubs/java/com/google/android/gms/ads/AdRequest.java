// Stand-in for Google Mobile Ads: an ad request, carries nothing since no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
