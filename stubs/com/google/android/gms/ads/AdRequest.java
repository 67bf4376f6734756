package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request (no ad service is rebuilt here). It carries nothing; no ad is
 * ever fetched.
 */
public class AdRequest {
	public static final int GENDER_FEMALE = 2;

	private AdRequest() {
	}

	public static final class Builder {
		public Builder setGender(int gender) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
