package com.prilenex.ilumio_hospitality.model.enums;

/**
 * Outside sign-in providers; the name is what the backend receives as "provider".
 */
public enum ProviderType {
    FACEBOOK("facebook"),
    GOOGLEPLUS("google");

    /**
     * This can differ from the constant's name: GOOGLEPLUS sends "google".
     */
    private String name;

    ProviderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
