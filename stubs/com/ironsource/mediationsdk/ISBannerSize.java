/*
 * Stand-in for the ironSource mediation SDK's banner sizes, which no registry serves: the one
 * size the app asks for.
 */
package com.ironsource.mediationsdk;

public final class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize();

    private ISBannerSize() {
    }
}
