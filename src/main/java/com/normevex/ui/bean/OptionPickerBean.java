/*
 * Picker option strings in three tiers, each nested one list level deeper.
 */
package com.normevex.ui.bean;

import java.util.List;

public class OptionPickerBean {
    public List<String> provinces;
    public List<List<String>> citys;
    public List<List<List<String>>> districts;
}
