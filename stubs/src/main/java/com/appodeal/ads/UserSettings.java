package com.appodeal.ads;

/**
 * Stand-in for the Appodeal ads SDK's UserSettings. No ad is targeted here, so the age and gender
 * are accepted and not kept.
 */
public class UserSettings {
    UserSettings() {
    }

    public void setAge(int age) {
    }

    public void setGender(Gender gender) {
    }

    public enum Gender {
        MALE, FEMALE
    }
}
