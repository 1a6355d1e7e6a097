// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it shows and fetches no ad.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
