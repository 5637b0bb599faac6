package com.normevex.ui.bean;

/**
 * A country the user can pick for phone numbers: its name and dialling code, e.g. "+86".
 */
public class CountryEntity extends BaseEntity {
    private String name;
    private String code;

    /**
     * Both values are stored as given; nothing is checked, trimmed or formatted.
     */
    public CountryEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
